/*
 * Runnable whose run simply delegates to the dialog's applyAndClose method.
 */
package unnamed;

class ApplyAction implements Runnable {
	final GameModeDialog task;

	ApplyAction(GameModeDialog task) {
		this.task = task;
	}

	public void run() {
		task.applyAndClose();
	}
}
