/*
 * Runnable that relaunches through RestartOwner, passing 1000 for a short delay and 1500
 * otherwise.
 */
package unnamed;

class DelayTask implements Runnable {
	private final boolean shortDelay;

	 DelayTask(boolean shortDelay) {
		super();
		this.shortDelay = shortDelay;
	}

	public void run () {
		RestartOwner.relaunch(shortDelay ? 1000 : 1500);
	}
}
