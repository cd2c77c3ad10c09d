/*
 * Starts the game fresh and checks the splash state 9, that each cloud layer starts inside its
 * height band and no further left than -45, and that the main menu selection runs from 1 to 7 and
 * stops at both ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameStartTest {
	@Test
	public void showsTheSplashThenTheMainMenuWithoutContinue() {
		Emulator.start("MobileBungee");
		assertTrue(Emulator.current() instanceof GameCanvas);
		assertEquals(9, MobileBungee.gameState);
		// the clouds float in their layers' heights, from the left edge on
		final Bubble[][] layers = {MobileBungee.smallClouds, MobileBungee.mediumClouds, MobileBungee.bigClouds};
		final int[][] heights = {{25, 600}, {500, 1200}, {700, 1600}};
		for (int layer = 0; layer < 3; ++layer) {
			for (Bubble cloud : layers[layer]) {
				assertTrue(cloud.worldY >= heights[layer][0] && cloud.worldY < heights[layer][1]);
				assertTrue((Integer) Emulator.read(cloud, "x") >= -45);
			}
		}
		Game.attach();
		assertEquals(1, Game.canvas.Index);
		// Seven DOWN presses from 1 reach 7 after six, and the seventh stays there; seven UP
		// presses likewise stop at 1.
		for (int index = 2; index <= 8; ++index) {
			Game.move(Canvas.DOWN);
			assertEquals(Math.min(index, 7), Game.canvas.Index);
		}
		for (int index = 6; index >= 0; --index) {
			Game.move(Canvas.UP);
			assertEquals(Math.max(index, 1), Game.canvas.Index);
		}
	}
}
