/*
 * Plays a two-player game. It checks the starting lives and the rounds per game, then that the
 * players take turns within each round. The last round must end in gameMode 5 and state 8, and
 * FIRE goes on to the result and then the menu.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TwoPlayerTest {
	/** The player's three jumps; the first scores when asked to. */
	private static void turn(final int player, final boolean score) {
		assertEquals(player, Game.get("player"));
		for (int jump = 1; jump <= 3; ++jump) {
			// Only the first jump is a safe one and the rest are short, so a player turned with
			// score true builds a higher total.
			if (score && jump == 1) {
				Game.jump(Game.safe());
			} else {
				Game.shortJump();
			}
			Game.fire();
		}
	}

	@Test
	public void playersTakeTurnsForTenRoundsThenTheWinnerShows() {
		Game.start();
		Game.choose(2);
		assertEquals(6, MobileBungee.gameState);
		assertArrayEquals(new int[] { 5, 5, 0, 0 }, Game.array("plyrLives"));
		assertEquals(10, MobileBungee.roundsPerGame);
		Game.fire();
		Game.toJump();
		turn(1, false);
		// After player 1's three jumps the state is 8, and after player 2's it is 7, with the
		// round advanced and player 1 to jump again.
		assertEquals(8, MobileBungee.gameState);
		Game.toJump();
		turn(2, true);
		assertEquals(7, MobileBungee.gameState);
		assertEquals(2, Game.get("round"));
		assertEquals(1, Game.get("player"));

		// the last round
		Game.setRound(10);
		Game.toJump();
		turn(1, false);
		Game.toJump();
		turn(2, false);
		// Mode 5 marks the end of round 10, the value set through setRound, which is also
		// roundsPerGame.
		assertEquals(5, GameCanvas.gameMode);
		assertEquals(8, MobileBungee.gameState);
		Game.fire();
		assertEquals(3, MobileBungee.gameState);
		// Player 2's safe jump in round one is the only one in this game, so its total must be
		// ahead.
		assertTrue(GameCanvas.playerScores[1] > GameCanvas.playerScores[0]);
		Game.fire();
		assertEquals(1, MobileBungee.gameState);
	}
}
