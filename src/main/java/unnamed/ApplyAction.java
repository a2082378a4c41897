package unnamed;

/**
 * Wraps applyAndClose so it can be passed wherever a Runnable is expected.
 */
class ApplyAction implements Runnable {
	final ExportMapDialog2 task;

	ApplyAction(ExportMapDialog2 task) {
		this.task = task;
	}

	public void run() {
		task.applyAndClose();
	}
}
