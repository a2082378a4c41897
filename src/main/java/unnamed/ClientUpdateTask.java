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
		// The editor just chosen from File > New starts its new document.
		owner.owner.getCurrentEditor().newDocument();
	}
	
}
