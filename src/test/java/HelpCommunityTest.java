/*
 * Opens the help and community pages from the license menu, then follows the community page's Help
 * link, whose command the form also carries.
 */
import org.junit.Test;

public class HelpCommunityTest {
	@Test
	public void helpAndCommunityOpenTheirPagesAndALinkOpensItsTarget() throws Exception {
		Wrapper.startServer();
		try {
			Wrapper.start();
			Wrapper.choose(2);
			Wrapper.page("Start checks your license.");
			Emulator.choose("Back");
			Wrapper.choose(3);
			Wrapper.page("Community");
			Emulator.choose("Help");
			Wrapper.page("Start checks your license.");
		} finally {
			Wrapper.stopServer();
		}
	}
}
