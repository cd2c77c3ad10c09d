/*
 * Plays one game to its end by crashing every jump, forces a top score and enters a name. It
 * checks the score table in memory, in the record store bungee, and after a restart that reloads
 * it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class HighScoreTest {
	@Test
	public void crashesEndTheGameAndATopScoreIsAskedForInsertedSavedAndLoaded() throws Exception {
		Game.start();
		Game.choose(1);
		Game.fire();
		for (int crash = 1; crash <= 5; ++crash) {
			// Crashes 1 and 4 begin a round from state 7, so a round holds three jumps; the other
			// jumps go straight on.
			if (crash % 3 == 1) {
				assertEquals(7, MobileBungee.gameState);
				Game.toJump();
			}
			Game.jump(Game.crash());
			// Lives start at 5, each crash takes one, and the crashed jump scores nothing in its
			// slot.
			assertEquals(5 - crash, Game.array("plyrLives")[0]);
			assertEquals(0, Game.array("jumpScore")[(crash - 1) % 3]);
			if (crash < 5) {
				Game.fire();
			}
		}
		// no lives left: game over, with a score that beats the sixth
		Game.fire();
		assertEquals(5, GameCanvas.gameMode);
		// The score is written straight into the static table of player scores.
		GameCanvas.playerScores[0] = 500000;
		Game.fire();
		Emulator.waitFor("the Top Score form shows", () -> Emulator.current() instanceof Form);
		final Form form = (Form) Emulator.current();
		assertEquals("Top Score", form.getTitle());
		((TextField) form.get(2)).setString("Tester");
		Emulator.choose("Ok");
		assertEquals(1, MobileBungee.gameState);
		assertEquals(500000, MobileBungee.highScores[5]);
		// Names are padded with spaces to 10 characters.
		assertEquals("Tester    ", MobileBungee.highScoreNames[5]);
		assertEquals(400000, MobileBungee.highScores[6]);
		assertEquals(25000, MobileBungee.highScores[9]);

		// the table is saved in the record store bungee
		final RecordStore store = RecordStore.openRecordStore("bungee", false);
		final ByteBuffer data = ByteBuffer.wrap(store.getRecord(1));
		// The record starts with the ten scores as big-endian ints (40 bytes), followed by 10-byte
		// names, so the name in slot 5 starts at byte 90.
		for (int i = 0; i < 10; ++i) {
			assertEquals(MobileBungee.highScores[i], data.getInt());
		}
		final byte[] name = new byte[10];
		data.position(40 + 5 * 10);
		data.get(name);
		assertArrayEquals("Tester    ".getBytes(), name);

		// and loaded at start
		data.putInt(0, 9999999);
		// The first score is changed in the store before the game exits, so the value seen after
		// the restart can only come from loading the record.
		store.setRecord(1, data.array(), 0, data.capacity());
		store.closeRecordStore();
		Game.choose(7);
		Emulator.restart();
		Game.attach();
		assertEquals(9999999, MobileBungee.highScores[0]);
		// Entry 5 shows state 10, and FIRE returns to the menu.
		Game.choose(5);
		assertEquals(10, MobileBungee.gameState);
		Game.fire();
		assertEquals(1, MobileBungee.gameState);
	}
}
