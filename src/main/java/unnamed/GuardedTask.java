package unnamed;

/**
 * Convenience class for tasks that mark the overlay busy around their work.
 * 
 */
public abstract class GuardedTask implements Runnable {

	/**
	 * Owning game
	 */
	private Host owner;

	/**
	 * Creates a new task owned by the specified game.
	 * 
	 * @param owner
	 *            the game
	 */
	public GuardedTask(Host owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Both calls set busy to true, so the overlay is never cleared here. If doWork throws, the
		// second call does not run.
		owner.getOverlay().setBusy(true);
		doWork();
		owner.getOverlay().setBusy(true);
	}

	/**
	 * Implemented in subclasses to complete the task.
	 */
	public abstract void doWork();
}
