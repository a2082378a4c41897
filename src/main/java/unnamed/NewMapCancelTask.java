package unnamed;

/**
 * Hides the window.
 */
class NewMapCancelTask implements Runnable {

	final NewMapDialog window;

	/**
	 * Initializes a new instance of the NewMapCancelTask class.
	 * 
	 * @param window
	 *            The window to hide.
	 */
	NewMapCancelTask(final NewMapDialog window) {
		this.window = window;
	}

	/**
	 * Hides the dialog without disposing it.
	 */
	public void run() {
		// Hiding keeps the dialog's contents, and setVisible(true) shows them again.
		window.setVisible(false);
	}
}
