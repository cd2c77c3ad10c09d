/*
 * Checks that the client's Exit item shows the server's exit page, and that that page's Exit ends
 * the MIDlet. With the server stopped, an error alert shows instead, and after OK the exit form's
 * Exit still ends it.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class WrapperExitTest {
	/**
	 * The current MIDlet is held before pressing Exit, so the wait is on that same instance
	 * ending.
	 */
	private static void endsOnExit() {
		final MIDlet midlet = Emulator.midlet;
		Emulator.choose("Exit");
		Emulator.waitForEnd(midlet);
	}

	@Test
	public void exitShowsTheExitPageWhoseExitEndsTheMIDlet() throws Exception {
		Wrapper.startServer();
		try {
			Wrapper.start();
			Wrapper.choose(4);
			Wrapper.page("Goodbye!");
			endsOnExit();
		} finally {
			Wrapper.stopServer();
		}

		// with no server the error shows and Exit still ends the MIDlet
		Emulator.restart();
		Wrapper.choose(4);
		Emulator.waitFor("the error shows", () -> Emulator.current() instanceof Alert);
		Emulator.choose("OK");
		Emulator.waitFor("the exit form shows", () -> Emulator.current() instanceof WebForm);
		endsOnExit();
	}
}
