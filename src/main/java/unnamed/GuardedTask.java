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
		// The editor is disabled while the work runs, so no other command starts meanwhile. If
		// doWork throws, the editor is still enabled again afterwards.
		owner.setEnabled(false);
		try {
			doWork();
		} finally {
			owner.setEnabled(true);
		}
	}

	/**
	 * Implemented in subclasses to complete the task.
	 */
	public abstract void doWork();
}
