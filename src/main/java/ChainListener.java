/**
 * Task listener used for chaining. A chain listener listens for incoming
 * events. It shows a progress indicator when tasks start, hides it when tasks
 * finish and then calls the inner listener.
 */
final class ChainListener implements TaskListener {
	/**
	 * The application.
	 */
	private final LicenseClient app;

	/**
	 * The inner task listener. May be null.
	 */
	private final TaskListener next;

	/**
	 * Creates a new chain listener.
	 * 
	 * @param app the application
	 * @param next the inner task listener. May be null
	 */
	public ChainListener(final LicenseClient app, final TaskListener next) {
		this.app = app;
		this.next = next;
	}

	/**
	 * The progress indicator is hidden before the inner listener runs.
	 */
	public final void onFinish() {
		app.hideProgress();
		if (next != null) {
			next.onFinish();
		}
	}

	/**
	 * Each error is reported once: by the inner listener if present, otherwise through the app.
	 */
	public final void onError(final Exception error) {
		// make sure the animation is stopped
		app.hideProgress();

		// now show the error
		if (next != null) {
			// pass the error on to the inner listener
			next.onError(error);
		} else {
			// we have no next task, so report it ourself
			app.showError(error);
		}
	}

	/**
	 * The progress indicator is shown before the inner listener's onStart.
	 */
	public final void onStart() {
		app.showProgress();
		if (next != null) {
			next.onStart();
		}
	}
}
