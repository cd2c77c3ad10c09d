/*
 * Plays a one-player round from the game's menu. It starts with 5 lives. A safe jump must bounce,
 * come to rest at the rope's lowest point and score by height. A rope 3 longer scores more, and a
 * short third jump starts round 2 on ground type 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OnePlayerGameTest {
	@Test
	public void jumpsThreeTimesARoundThenBuildsANewLevel() {
		Game.start();
		Game.choose(1);
		assertEquals(6, MobileBungee.gameState);
		assertEquals(5, Game.array("plyrLives")[0]);
		Game.fire();
		assertEquals(7, MobileBungee.gameState);
		Game.toJump();
		final int height = Game.get("calcH");
		final int power = Game.get("power");
		Emulator.waitFor("the power bar runs", () -> Game.get("power") != power);

		// falls, stretches the rope, bounces and comes to rest at its lowest point
		Game.setRope(Game.safe());
		assertEquals(1, GameCanvas.gameMode);
		Emulator.waitFor("the jumper bounces", () -> Game.get("JumpMode") == 2);
		Game.rest();
		assertEquals(4, Game.get("JumpMode"));
		assertEquals(Game.get("minRopeY"), Game.canvas.y);
		final int score = Game.array("jumpScore")[0];
		// Score is (200 - (y - 30)) * calcH; for example, resting at y = 130 with calcH 3 gives
		// (200 - 100) * 3 = 300, so a lower resting point scores more.
		assertEquals((200 - (Game.canvas.y - 30)) * height, score);
		assertEquals(score, GameCanvas.playerScores[0]);

		// nearer the ground scores more
		Game.fire();
		// A rope 3 past the safe length brings the jumper's lowest point closer to the ground,
		// which the formula above turns into a higher score.
		Game.jump(Game.safe() + 3);
		assertTrue(Game.array("jumpScore")[1] > score);
		Game.fire();
		Game.shortJump();
		Game.fire();
		// After the third jump of the round, FIRE goes back to state 7 with the round counter at
		// 2.
		assertEquals(7, MobileBungee.gameState);
		assertEquals(2, Game.get("round"));
		assertEquals(1, Game.get("groundType"));
	}
}
