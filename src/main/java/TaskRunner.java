/**
 * Base class for all tasks that must run in its own thread. Has an optional
 * task listener that is executed either on start, on finish or when an error
 * occurs. Derived classes override the execute method.
 */
class TaskRunner implements Runnable {
	/**
	 * The license client.
	 */
	protected final LicenseClient app;

	/**
	 * The task listener.
	 */
	private TaskListener listener;

	/**
	 * Creates a new instance of the task runner.
	 * 
	 * @param app the license client
	 */
	public TaskRunner(final LicenseClient app) {
		this.app = app;
	}

	/**
	 * Runs the task.
	 */
	public final void run() {
		// onFinish runs only if execute returns normally; exceptions from onStart and onFinish
		// also reach onError, and without a listener they are dropped.
		try {
			if (listener != null) {
				listener.onStart();
			}
			execute();
			if (listener != null) {
				listener.onFinish();
			}
		} catch (Exception e) {
			if (listener != null) {
				listener.onError(e);
			}
		}
	}

	/**
	 * For derived classes.
	 */
	protected void execute() {
	}

	/**
	 * Sets the task listener.
	 * 
	 * @param listener the task listener to use or null to remove it
	 */
	public final void setListener(final TaskListener listener) {
		// Set this before the task starts; run reads it at each notification.
		this.listener = listener;
	}
}
