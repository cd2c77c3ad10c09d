/*
 * Starts the game on a device profile 1600 pixels tall and checks that a safe jump still comes to
 * rest, JumpMode 4, on that screen.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TallScreenTest {
	@Test
	public void playsALevelLowerThanTheScreen() {
		Emulator.start("--device", "tall/device.xml", "MobileBungee");
		Game.attach();
		assertEquals(1600, MobileBungee.screenHeight);
		Game.choose(1);
		Game.fire();
		Game.toJump();
		Game.jump(Game.safe());
		assertEquals(4, Game.get("JumpMode"));
	}
}
