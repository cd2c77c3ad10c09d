import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void exitInTheMenuEndsTheMIDlet() {
		Game.start();
		final MIDlet game = Emulator.midlet;
		Game.choose(7);
		Emulator.waitFor("the MIDlet is destroyed", () -> MIDletBridge.getMIDletContext(game) == null);
	}
}
