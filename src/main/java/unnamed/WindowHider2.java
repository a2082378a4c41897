package unnamed;

/**
 * Hides the window.
 */
class WindowHider2 implements Runnable {

	final NewMapDialog window;

	/**
	 * Initializes a new instance of the WindowHider2 class.
	 * 
	 * @param window
	 *            The window to hide.
	 */
	WindowHider2(final NewMapDialog window) {
		this.window = window;
	}

	/**
	 * Hides the dialog without disposing it.
	 */
	public void run() {
		window.setVisible(false);
	}
}
