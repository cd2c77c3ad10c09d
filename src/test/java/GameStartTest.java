import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameStartTest {
	@Test
	public void showsTheSplashThenTheMainMenu() {
		Emulator.start("MobileBungee");
		assertTrue(Emulator.current() instanceof GameCanvas);
		assertEquals(9, MobileBungee.gameState);
		Emulator.waitFor("the main menu shows", () -> MobileBungee.gameState == 1);
	}
}
