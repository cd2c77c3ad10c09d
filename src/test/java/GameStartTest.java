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
		Game.attach();
		assertEquals(1, Game.canvas.Index);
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
