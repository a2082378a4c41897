package unnamed;

/** Runs the export of the enclosing dialog. */
class CallbackRunnable implements Runnable {
	/** Enclosing instance. */
	final ExportMapDialog target;
	
	CallbackRunnable(final ExportMapDialog target) {
		this.target = target;
	}
	
	/** {@inheritDoc} */
	
	@Override
	public void run() {
		// Runs the dialog's export on whichever thread runs this.
		this.target.onExport();
	}

}
