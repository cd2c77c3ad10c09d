import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts a MIDlet in MicroEmulator's headless mode in this JVM and drives it
 * as the phone's keys and soft keys do.
 */
final class Emulator {
	static MIDlet midlet;

	static MIDlet start(final String... args) {
		// The fixed options come first, then the caller's. The system class loader lets tests read
		// the game's statics, and memory keeps record stores off disk.
		final String[] all = new String[args.length + 4];
		all[0] = "--appclassloader";
		all[1] = "system";
		all[2] = "--rms";
		all[3] = "memory";
		System.arraycopy(args, 0, all, 4, args.length);
		Headless.main(all);
		// Both a MIDlet and a screen must exist before display() can be used.
		waitFor("the MIDlet shows a screen", () -> MIDletBridge.getCurrentMIDlet() != null
				&& display().getCurrent() != null);
		midlet = MIDletBridge.getCurrentMIDlet();
		return midlet;
	}

	static void waitForEnd(final MIDlet ended) {
		waitFor("the MIDlet ends", () -> MIDletBridge.getMIDletContext(ended) == null);
	}

	/** Starts the ended MIDlet again, as the launcher's Start does. */
	static void restart() {
		waitForEnd(midlet);
		// Cleared so display() follows the current MIDlet while it restarts.
		midlet = null;
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		midlet = MIDletBridge.getCurrentMIDlet();
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet != null ? midlet : MIDletBridge.getCurrentMIDlet())
				.getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	static void waitFor(final String what, final BooleanSupplier condition) {
		// Polls every 20 ms and fails after 20 s.
		final long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting until " + what);
			}
			sleep(20);
		}
	}

	/** Waits until the events queued so far (keys, repaints, screen changes) are handled. */
	static void flush() {
		final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		// callSerially runs after the events already queued, so awaiting it means those have been
		// handled.
		display().getDisplay().callSerially(done::countDown);
		try {
			done.await();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Reads a field that nothing public shows. */
	static Object read(final Object target, final String name) {
		try {
			final java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void sleep(final long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static int key(final int gameAction) {
		return ((Canvas) current()).getKeyCode(gameAction);
	}

	/** Presses and releases the key of a game action on the current canvas. */
	static void press(final int gameAction) {
		// The 60 ms pauses let the game's loop see the press and the release separately.
		display().keyPressed(key(gameAction));
		sleep(60);
		display().keyReleased(key(gameAction));
		sleep(60);
	}

	/** Finds a command of the current screen by its label, as its soft key shows it. */
	static Command command(final String label) {
		// Searches only the current screen's soft key commands, matching labels exactly.
		for (Object ui : display().getCurrentUI().getCommandsUI()) {
			final Command command = ((CommandUI) ui).getCommand();
			if (command.getLabel().equals(label)) {
				return command;
			}
		}
		throw new AssertionError("no command " + label + " on " + current());
	}

	/** Chooses a command of the current screen, as its soft key does. */
	static void choose(final String label) {
		// Passes the current screen as the displayable, as a soft key does.
		display().commandAction(command(label), current());
	}
}
