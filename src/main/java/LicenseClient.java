import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.midlet.MIDlet;

/**
 * Base of the license client: a form that shows the server's pages.
 */
abstract class LicenseClient extends Form {
	/**
	 * The MIDlet.
	 */
	private final MIDlet midlet;

	/**
	 * The progress indicator, null when hidden.
	 */
	private Gauge progress;

	/**
	 * Creates a new client.
	 * 
	 * @param midlet the MIDlet
	 */
	public LicenseClient(final MIDlet midlet) {
		super(Texts.menuTitle);
		this.midlet = midlet;
	}

	public final MIDlet getMidlet() {
		return midlet;
	}

	/**
	 * Handles a command of the menu.
	 * 
	 * @param command the command
	 */
	public abstract void handleCommand(final MenuCommand command);

	/**
	 * Adds a running progress indicator to the form.
	 */
	public final void showProgress() {
		if (progress == null) {
			progress = new Gauge(null, false, Gauge.INDEFINITE,
					Gauge.CONTINUOUS_RUNNING);
			append(progress);
		}
	}

	/**
	 * Removes the progress indicator from the form.
	 */
	public final void hideProgress() {
		for (int i = size() - 1; i >= 0; --i) {
			if (get(i) == progress) {
				delete(i);
			}
		}
		progress = null;
	}

	/**
	 * Shows an error over the current screen.
	 * 
	 * @param error the error
	 */
	public final void showError(final Exception error) {
		final Alert alert = new Alert(Texts.error, error.getMessage(), null,
				AlertType.ERROR);
		alert.setTimeout(Alert.FOREVER);
		Display.getDisplay(midlet).setCurrent(alert);
	}

	/**
	 * Parses a number such as 12 or 0x282828.
	 * 
	 * @param value the value, may be null
	 * @param defaultValue the value when missing or not a number
	 * @return the number
	 */
	public static int parseInt(final String value, final int defaultValue) {
		try {
			if (value.startsWith("0x")) {
				return Integer.parseInt(value.substring(2), 16);
			}
			return Integer.parseInt(value);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Parses true or false.
	 * 
	 * @param value the value, may be null
	 * @param defaultValue the value when missing or not a boolean
	 * @return the boolean
	 */
	public static boolean parseBoolean(final String value,
			final boolean defaultValue) {
		if ("true".equals(value)) {
			return true;
		}
		if ("false".equals(value)) {
			return false;
		}
		return defaultValue;
	}

	public static void closeConnection(final HttpConnection connection) {
		try {
			connection.close();
		} catch (Exception e) {
		}
	}

	public static void closeOutput(final OutputStream output) {
		try {
			output.close();
		} catch (Exception e) {
		}
	}

	public static void closeInput(final InputStream input) {
		try {
			input.close();
		} catch (Exception e) {
		}
	}
}
