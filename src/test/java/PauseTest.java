import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseTest {
	/**
	 * Exit always ends in gameState 1 with resumeFlag 1 and Index 0, whatever was running.
	 */
	private static void pause() {
		Emulator.choose("Exit");
		assertEquals(1, MobileBungee.gameState);
		assertEquals(1, MobileBungee.resumeFlag);
		assertEquals(0, Game.canvas.Index);
	}

	@Test
	public void exitPausesAndContinueResumes() {
		Game.start();
		Game.choose(1);
		Game.fire();
		// in the round summary
		pause();
		// Choice 0 resumes: the round summary comes back as state 7 and resumeFlag clears.
		Game.choose(0);
		assertEquals(7, MobileBungee.gameState);
		assertEquals(0, MobileBungee.resumeFlag);

		// during a jump: the fall ends at once at the rope's lowest point
		Game.toJump();
		Game.setRope(Game.safe());
		assertEquals(1, GameCanvas.gameMode);
		pause();
		assertEquals(2, GameCanvas.gameMode);
		assertEquals(Game.get("minRopeY"), Game.canvas.y);
		Game.choose(0);
		assertEquals(3, MobileBungee.gameState);
		Game.fire();
		assertEquals(0, GameCanvas.gameMode);
		assertEquals(2, Game.get("jump"));
	}
}
