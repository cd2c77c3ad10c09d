import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

/**
 * Plays MobileBungee, the game behind the licence check, through its keys and
 * reads what it shows and keeps.
 */
final class Game {
	static GameCanvas canvas;

	/** Starts the game and waits for its main menu. */
	static void start() {
		Emulator.start("MobileBungee");
		attach();
	}

	/** Takes the canvas of the started game and waits for its main menu. */
	static void attach() {
		canvas = (GameCanvas) Emulator.current();
		// gameState 1 is the main menu.
		Emulator.waitFor("the main menu shows", () -> MobileBungee.gameState == 1);
	}

	/** Reads a field of the canvas that nothing public shows. */
	static int get(final String name) {
		// The field must hold an int; a missing field fails the test.
		return (Integer) Emulator.read(canvas, name);
	}

	static int[] array(final String name) {
		return (int[]) Emulator.read(canvas, name);
	}

	/** Sets the round, which a game would take too long to reach. */
	static void setRound(final int round) {
		try {
			final Field field = GameCanvas.class.getDeclaredField("round");
			field.setAccessible(true);
			// round is static, so the target is null.
			field.setInt(null, round);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Presses FIRE and waits until the game has taken it and ended that frame. */
	static void fire() {
		Emulator.press(Canvas.FIRE);
		// FireKey returns to 0 once the game has consumed the press.
		Emulator.waitFor("the game takes FIRE", () -> canvas.FireKey == 0);
		endFrame();
	}

	static void endFrame() {
		// Waiting for a new frame keeps the next key out of the frame that took this one.
		final int frame = get("frame");
		Emulator.waitFor("the frame ends", () -> get("frame") != frame);
	}

	/** Moves the menu selection to an entry and chooses it. */
	static void choose(final int index) {
		assertEquals(1, MobileBungee.gameState);
		Emulator.waitFor("the menu shows", () -> Emulator.current() == canvas);
		while (canvas.Index != index) {
			move(index < canvas.Index ? Canvas.UP : Canvas.DOWN);
		}
		fire();
	}

	/** Presses UP or DOWN in the menu and waits until the game has taken it. */
	static void move(final int gameAction) {
		Emulator.press(gameAction);
		Emulator.waitFor("the menu takes the key", () -> get("UpKey") == 0 && get("DownKey") == 0);
		endFrame();
	}

	/** From the round summary or Get Ready, starts the jump. */
	static void toJump() {
		fire();
		Emulator.waitFor("the power bar runs", () -> MobileBungee.gameState == 3);
	}

	/**
	 * Holds FIRE on the power bar until it shows the given power, releases it
	 * and waits until the jumper comes to rest.
	 */
	static void jump(final int power) {
		setRope(power);
		rest();
	}

	static void rest() {
		Emulator.waitFor("the jumper comes to rest", () -> GameCanvas.gameMode == 2);
	}

	/** Holds FIRE on the power bar until it shows the given power and releases it. */
	static void setRope(final int power) {
		// Presses only near the target with powerState 0, so holding FIRE reaches the exact value.
		Emulator.waitFor("the power bar comes near " + power,
				() -> Math.abs(get("power") - power) <= 10 && get("powerState") == 0);
		Emulator.display().keyPressed(Emulator.key(Canvas.FIRE));
		// Busy-yields rather than sleeps, so the release does not come later than the target
		// power.
		while (get("power") != power) {
			Thread.yield();
		}
		Emulator.display().keyReleased(Emulator.key(Canvas.FIRE));
		// gameMode leaves 0 once the jumper falls.
		Emulator.waitFor("the jumper falls", () -> GameCanvas.gameMode != 0);
	}

	/** Taps FIRE while the power bar is low: a short rope, no score and no crash. */
	static void shortJump() {
		Emulator.waitFor("the power bar is low", () -> Game.get("power") <= 6 && get("powerState") == 0);
		fire();
		rest();
	}

	/** The power whose rope takes the jumper's lowest point to 40 ft. */
	static int perfect() {
		// Adding 14 rounds the division up: calcH 500 gives (500 - 50 + 14) / 15 = 30.
		return (get("calcH") - 50 + 14) / 15;
	}

	/** The power whose rope takes the jumper into the ground. */
	static int crash() {
		return (get("calcH") - 10 + 14) / 15;
	}

	/** The power whose rope stops the jumper above the perfect range. */
	static int safe() {
		// Rounds down: calcH 500 gives (500 - 120) / 15 = 25.
		return (get("calcH") - 120) / 15;
	}
}
