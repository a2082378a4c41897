package unnamed;

/**
 * Adapts an ActionTask to Runnable so its execute can be handed to a thread or executor.
 */
class TaskRunner implements Runnable {
	
	final ActionTask owner;
	
	TaskRunner(ActionTask owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.execute();
	}
}
