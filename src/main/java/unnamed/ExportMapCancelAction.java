/*
 * Hides the export map dialog when run, so it can serve as a cancel action.
 */
package unnamed;

class ExportMapCancelAction implements Runnable {
	final ExportMapDialog window;

	ExportMapCancelAction(ExportMapDialog window) {
		this.window = window;
	}

	public void run() {
		window.setVisible(false);
	}
}
