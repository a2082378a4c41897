package unnamed;

class CancelAction2 implements Runnable {
	final ExportMapDialog window;

	CancelAction2(ExportMapDialog window) {
		this.window = window;
	}

	/**
	 * Only hides the dialog; nothing is applied or disposed.
	 */
	public void run() {
		window.setVisible(false);
	}
}
