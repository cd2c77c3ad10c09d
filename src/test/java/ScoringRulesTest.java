import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoringRulesTest {
	@Test
	public void perfectJumpsRaiseTheMultiplierAndThreeGiveTheHelmet() {
		Game.start();
		Game.choose(1);
		Game.fire();
		Game.toJump();
		int total = 0;
		for (int jump = 1; jump <= 3; ++jump) {
			Game.jump(Game.perfect());
			assertEquals(40, Game.canvas.y);
			// Jump n scores 190 × calcH × 2^n; with calcH 1, three perfect jumps total 380 + 760 +
			// 1520 = 2660.
			total += 190 * Game.get("calcH") * (1 << jump);
			assertEquals(total, GameCanvas.playerScores[0]);
			// The helmet comes only with the third perfect jump in a row.
			assertEquals(jump == 3 ? 1 : 0, Game.array("bonusPacks")[0]);
			Game.fire();
		}
		// the next round: the helmet saves the life of a crash, which takes the helmet and the multiplier
		assertEquals(7, MobileBungee.gameState);
		Game.toJump();
		Game.jump(Game.crash());
		assertEquals(5, Game.array("plyrLives")[0]);
		assertEquals(0, Game.array("jumpScore")[0]);
		assertEquals(0, Game.array("perfectJumps")[0]);
		Game.fire();
		assertEquals(0, Game.array("bonusPacks")[0]);
	}
}
