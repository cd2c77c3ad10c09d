/*
 * Drives the custom game options form through the game's menu and checks how each choice lands in
 * MobileBungee's static settings. play opens the form, sets its controls by item position and
 * confirms with Ok, and backToTheMenu leaves through Exit. Each play call must therefore start
 * from the main menu.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class CustomGameTest {
	/** Opens the options form, sets it and chooses Ok. */
	private static void play(final int players, final int character, final int lives,
			final int minJump, final int maxJump, final int rounds) {
		// Menu entry 3 opens the options form, which appears on a later event, hence the wait.
		Game.choose(3);
		Emulator.waitFor("the options show", () -> Emulator.current() instanceof Form);
		// The item positions used below (1, 2 and 4 to 7) must match the form's layout, or the
		// casts fail.
		final Form form = (Form) Emulator.current();
		((ChoiceGroup) form.get(1)).setSelectedIndex(players, true);
		((ChoiceGroup) form.get(2)).setSelectedIndex(character, true);
		((ChoiceGroup) form.get(4)).setSelectedIndex(lives, true);
		((Gauge) form.get(5)).setValue(minJump);
		((Gauge) form.get(6)).setValue(maxJump);
		((ChoiceGroup) form.get(7)).setSelectedIndex(rounds, true);
		Emulator.choose("Ok");
		// gameState is already 6 when Ok returns, while the switch to the canvas still has to be
		// waited for.
		assertEquals(6, MobileBungee.gameState);
		Emulator.waitFor("the game shows", () -> Emulator.current() == Game.canvas);
	}

	/**
	 * Only the top-left pixel is read, with alpha masked off, to tell the chosen character's image
	 * apart.
	 */
	private static int colour(final Image image) {
		final int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
		return pixel[0] & 0xFFFFFF;
	}

	private static void backToTheMenu() {
		Emulator.choose("Exit");
		assertEquals(1, MobileBungee.gameState);
	}

	@Test
	public void theOptionsStartTheirGame() {
		Game.start();
		play(1, 0, 1, 20, 5, 2);
		// Players index 1 gives two players, lives index 1 gives ten lives to each of the two
		// slots in use out of four, and rounds index 2 gives 15 rounds.
		assertEquals(2, MobileBungee.playerCount);
		assertEquals(0xC81EA0, colour(MobileBungee.manImages[0])); // the girl
		assertEquals(15, MobileBungee.roundsPerGame);
		assertArrayEquals(new int[] { 10, 10, 0, 0 }, Game.array("plyrLives"));
		// heights swapped when min > max
		assertEquals(550, MobileBungee.minJumpHeight);
		assertEquals(1300, MobileBungee.maxJumpHeight);
		backToTheMenu();

		// min at most 1250, max at least min + 250
		play(2, 2, 0, 24, 24, 0);
		// Both gauges at 24 would give 1500; min is capped at 1250 and max stays 1500.
		assertEquals(1250, MobileBungee.minJumpHeight);
		assertEquals(1500, MobileBungee.maxJumpHeight);
		// Rounds index 0 gives 5 rounds.
		assertEquals(5, MobileBungee.roundsPerGame);
		assertEquals(0x781EC8, colour(MobileBungee.manImages[0])); // the fat bloke
		backToTheMenu();
		play(1, 1, 0, 10, 12, 0);
		// Gauges 10 and 12 give 800 and 900; max is raised to 800 + 250 = 1050.
		assertEquals(800, MobileBungee.minJumpHeight);
		assertEquals(1050, MobileBungee.maxJumpHeight);
		backToTheMenu();

		// Exit on the options returns to the menu
		Game.choose(3);
		Emulator.waitFor("the options show", () -> Emulator.current() instanceof Form);
		backToTheMenu();
		Emulator.waitFor("the menu shows", () -> Emulator.current() == Game.canvas);
	}
}
