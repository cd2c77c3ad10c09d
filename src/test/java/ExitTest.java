/*
 * Menu entry 7 ends the MIDlet, and the test passes once its context is gone.
 */
import org.junit.Test;

public class ExitTest {
	@Test
	public void exitInTheMenuEndsTheMIDlet() {
		Game.start();
		Game.choose(7);
		Emulator.waitForEnd(Emulator.midlet);
	}
}
