package unnamed;

/**
 * Adapts a TaskOwner to Runnable so its execute can be handed to a thread or executor.
 */
class TaskRunner implements Runnable {
	
	final TaskOwner owner;
	
	TaskRunner(TaskOwner owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.execute();
	}
}
