package unnamed;

/**
 * Tick callback that does nothing.
 */
class EmptyCallback implements Tickable2 {
	final BugReportSubmitListener owner;

	EmptyCallback(BugReportSubmitListener owner) {
		this.owner = owner;
	}

	public void tick() {
	}
}
