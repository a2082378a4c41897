package unnamed;

/**
 * Starts a test run of the map being edited, unless one is still running.
 */
class RunMapTask implements Runnable {
	final MapEditor owner;

	RunMapTask(MapEditor owner) {
		this.owner = owner;
	}

	public void run() {
		// A session still testing keeps running; a finished one is replaced by a new one.
		if (owner.pendingState != null && owner.pendingState.isTesting())
			return;
		owner.pendingState = new PlayTestSession(owner);
		owner.pendingState.start();
	}
}
