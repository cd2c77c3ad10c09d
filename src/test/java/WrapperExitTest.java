import javax.microedition.lcdui.Alert;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

public class WrapperExitTest {
	private static void endsOnExit(final MIDlet midlet) {
		Emulator.choose("Exit");
		Emulator.waitFor("the MIDlet ends", () -> MIDletBridge.getMIDletContext(midlet) == null);
	}

	@Test
	public void exitShowsTheExitPageWhoseExitEndsTheMIDlet() throws Exception {
		Wrapper.startServer();
		try {
			Wrapper.start();
			final MIDlet midlet = Emulator.midlet;
			Wrapper.choose(4);
			Wrapper.page("Goodbye!");
			endsOnExit(midlet);
		} finally {
			Wrapper.stopServer();
		}

		// with no server the error shows and Exit still ends the MIDlet
		Emulator.midlet = null;
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true); // the launcher's Start
		Emulator.midlet = MIDletBridge.getCurrentMIDlet();
		final MIDlet midlet = Emulator.midlet;
		Wrapper.choose(4);
		Emulator.waitFor("the error shows", () -> Emulator.current() instanceof Alert);
		Emulator.choose("OK");
		Emulator.waitFor("the exit form shows", () -> Emulator.current() instanceof WebForm);
		endsOnExit(midlet);
	}
}
