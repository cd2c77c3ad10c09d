/**
 * A generic task listener interface. Use this to get notified about tasks
 * starting, finishing or throwing errors. It is used at runnable tasks for
 * instance.
 */
interface TaskListener {
	/**
	 * Called when the task starts.
	 */
	void onStart();

	/**
	 * Called when the task finishes.
	 */
	void onFinish();

	/**
	 * Called when the task throws an error.
	 * 
	 * @param error the error
	 */
	void onError(final Exception error);
}
