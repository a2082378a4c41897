package unnamed;

/**
* A task that runs an update on the host's game.
*
*/
class ClientUpdateTask implements Runnable {

	/**
	 * The associated host.
	 */
	final ClientHost owner;
	
	/**
	 * Constructs the task given an associated host.
	 * @param h The host.
	 */
	ClientUpdateTask(ClientHost h) {
		owner = h;
	}
	
	public void run() {
		// This runs on whatever thread executes the task.
		owner.owner.getCurrentEditor().refresh();
	}
	
}
