import javax.microedition.lcdui.Command;

/**
 * Helper task listener to add the given command when the task finished
 * executing.
 */
final class AddCommandListener implements TaskListener {
	/**
	 * The main application canvas.
	 */
	private final LicenseClient app;

	/**
	 * The command to add.
	 */
	private final Command command;

	/**
	 * Creates a new command listener helper.
	 * 
	 * @param app the main application canvas
	 * @param command the command to add when the task finished
	 */
	public AddCommandListener(final LicenseClient app, final Command command) {
		this.app = app;
		this.command = command;
	}

	/**
	 * Adds the command only after the task finished without error. On error, onError shows the
	 * error instead and the command is not added.
	 */
	public final void onFinish() {
		app.addCommand(command);
	}

	public final void onStart() {
	}

	public final void onError(final Exception error) {
		app.showError(error);
	}
}
