/*
 * Opens the help and credits screens from the game's main menu. It steps help through its pages
 * with FIRE and checks that FIRE from the last help page, or from the credits, brings back state
 * 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuPagesTest {
	/**
	 * The game is started once for both tests, so each test must leave it back on the menu in
	 * state 1 for the next one to choose from.
	 */
	@BeforeClass
	public static void start() {
		Game.start();
	}

	@Test
	public void helpShowsFourPagesTheSecondAPowerBarDemo() {
		Game.choose(4);
		assertEquals(11, MobileBungee.gameState);
		Emulator.waitFor("the power bar demo shows", () -> Game.canvas.helpPage == 1);
		final int power = Game.get("power");
		// Sampling power first and waiting for a different value proves that the demo's bar
		// animates rather than just being drawn.
		Emulator.waitFor("the power bar runs", () -> Game.get("power") != power);
		for (int page = 2; page <= 3; ++page) {
			Game.fire();
			assertEquals(page, Game.canvas.helpPage);
		}
		Game.fire();
		assertEquals(1, MobileBungee.gameState);
	}

	@Test
	public void creditsShowUntilFire() {
		Game.choose(6);
		assertEquals(12, MobileBungee.gameState);
		Game.fire();
		assertEquals(1, MobileBungee.gameState);
	}
}
