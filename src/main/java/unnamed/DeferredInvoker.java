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
		// Runs later, usually on another thread, and only sets the world timer's delay.
		owner.world.getTimer().setDelay(delay);
	}
}
