import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * Starts WRAPPER in the emulator with a test JAD whose LicenseServer points at
 * the licence server stand-in (stubs/LicenseServer.java) on localhost.
 */
final class Wrapper {
	static Process server;
	static int port;

	/** Starts the stand-in on a free port and waits until it answers. */
	static void startServer() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/LicenseServer.java", String.valueOf(port)).inheritIO().start();
		Emulator.waitFor("the licence server stand-in answers", () -> {
			try (Socket socket = new Socket("localhost", port)) {
				return true;
			} catch (IOException e) {
				return false;
			}
		});
	}

	static void stopServer() throws InterruptedException {
		server.destroy();
		// Waiting for the process to end frees the port before a later test starts another server.
		server.waitFor();
	}

	/** Starts WRAPPER with a test JAD holding the given extra lines, and waits for its menu. */
	static MenuCanvas start(final String... jadLines) throws IOException {
		final File jad = File.createTempFile("wrapper", ".jad");
		jad.deleteOnExit();
		final StringBuilder text = new StringBuilder("MIDlet-Name: Mobile Bungee\nMIDlet-Vendor: Northgate Games\n"
				+ "MIDlet-Version: 1.0.0\nMIDlet-1: Mobile Bungee,,WRAPPER\nLicenseServer: http://localhost:" + port + "/\n");
		for (String line : jadLines) {
			text.append(line).append('\n');
		}
		Files.write(jad.toPath(), text.toString().getBytes("UTF-8"));
		Emulator.start("WRAPPER", "--propertiesjad", jad.getPath());
		return menu();
	}

	static MenuCanvas menu() {
		Emulator.waitFor("the menu shows", () -> Emulator.current() instanceof MenuCanvas);
		return (MenuCanvas) Emulator.current();
	}

	/** Presses a key on the menu and waits until it is handled. */
	static void key(final int keyCode) {
		Emulator.display().keyPressed(keyCode);
		Emulator.display().keyReleased(keyCode);
		// Waits until the key events are handled, so the menu's fields can be read right after.
		Emulator.flush();
	}

	/** Moves the menu's selection to an item and presses FIRE on it. */
	static void choose(final int index) {
		final MenuCanvas menu = menu();
		// Rereads selected after every key, since a key may scroll the menu without moving the
		// selection.
		while ((Integer) Emulator.read(menu, "selected") != index) {
			key(menu.getKeyCode((Integer) Emulator.read(menu, "selected") < index ? Canvas.DOWN : Canvas.UP));
		}
		key(menu.getKeyCode(Canvas.FIRE));
	}

	/** Waits until the client's form shows a page with the given line, and returns the form. */
	static WebForm page(final String line) {
		Emulator.waitFor("the page shows " + line, () -> Emulator.current() instanceof WebForm
				&& text((Form) Emulator.current()).contains(line + "\n"));
		return (WebForm) Emulator.current();
	}

	/** The texts of a form's string items, a line each. */
	static String text(final Form form) {
		final StringBuilder text = new StringBuilder();
		for (int i = 0; i < form.size(); ++i) {
			final Item item = form.get(i);
			if (item instanceof StringItem) {
				// Trimmed so that page lines compare without surrounding whitespace.
				text.append(((StringItem) item).getText().trim()).append('\n');
			}
		}
		return text.toString();
	}
}
