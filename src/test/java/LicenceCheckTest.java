/*
 * Checks that a license check refused by the local server, or failing with no server at all, never
 * starts the game and leaves the license menu usable.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LicenceCheckTest {
	@Test
	public void theStandInRefusesAndTheGameDoesNotStart() throws Exception {
		Wrapper.startServer();
		try {
			final MenuCanvas menu = Wrapper.start();
			// FIRE chooses the first menu entry, which posts the check; the answer is not granted,
			// so it shows as a page.
			Wrapper.key(menu.getKeyCode(Canvas.FIRE));
			Wrapper.page("This copy is not licensed.");
			Emulator.choose("Back");
			Wrapper.menu();
			assertEquals(0, MobileBungee.gameState); // the game never started
		} finally {
			Wrapper.stopServer();
		}

		// no server at the address: the error shows and the menu stays usable
		final MenuCanvas menu = Wrapper.menu();
		Wrapper.key(menu.getKeyCode(Canvas.FIRE));
		Emulator.waitFor("the error shows", () -> Emulator.current() instanceof Alert);
		// The failed request becomes a RuntimeException carrying the exception's text, and the
		// alert shows that text.
		assertTrue(((Alert) Emulator.current()).getString().contains("Connection refused"));
		Emulator.choose("OK");
		Wrapper.menu();
		Wrapper.key(menu.getKeyCode(Canvas.DOWN));
		// The selection moving to 1 proves the menu still takes keys after the alert.
		assertEquals(1, Emulator.read(menu, "selected"));
		assertEquals(0, MobileBungee.gameState);
	}
}
