import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

public class LoginTest {
	@BeforeClass
	public static void start() throws Exception {
		Wrapper.startServer();
	}

	@AfterClass
	public static void stop() throws Exception {
		Wrapper.stopServer();
	}

	/** Fills in the login form on the page and submits it. */
	private static void submit(final Form page, final String user, final String password) {
		for (int i = 0; i < page.size(); ++i) {
			if (page.get(i) instanceof FormField) {
				final FormField field = (FormField) page.get(i);
				field.setString(field.getName().equals("user") ? user : password);
			}
		}
		Emulator.choose("Login");
	}

	@Test
	public void theUserLineIsKeptAndTheMenuGreetsTheUser() throws Exception {
		Wrapper.start();
		Wrapper.choose(1);
		submit(Wrapper.page("Login"), "", "secret");
		submit(Wrapper.page("Please enter your user name."), "", "secret");
		assertNull(UserStore.getUserData());
		submit(Wrapper.page("Please enter your user name."), "tester", "secret");
		Wrapper.page("Welcome tester!");
		assertArrayEquals(new String[] { "tester", "secret", "1" }, UserStore.getUserData());
		Emulator.choose("Back");
		Wrapper.menu();

		// after a restart, from the record store
		final MIDlet first = Emulator.midlet;
		Wrapper.choose(4);
		Wrapper.page("Goodbye!");
		Emulator.choose("Exit");
		Emulator.waitFor("the MIDlet ends", () -> MIDletBridge.getMIDletContext(first) == null);
		Emulator.midlet = null;
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true); // the launcher's Start
		Emulator.midlet = MIDletBridge.getCurrentMIDlet();
		Wrapper.menu();
		assertArrayEquals(new String[] { "tester", "secret", "1" }, UserStore.getUserData());
	}
}
