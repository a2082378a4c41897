package unnamed;

class DeferredInvoker implements Runnable {

	final GameHost owner;

	private final int delay;

	DeferredInvoker(GameHost game, int delay) {
		this.owner = game;
		this.delay = delay;
	}

	@Override
	public void run() {
		// Runs later, on the thread that drains the queue, and only sets the download bar's fill.
		owner.serverDialog.getCheckBox().setFillPercent(delay);
	}
}
