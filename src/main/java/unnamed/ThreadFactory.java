package unnamed;

import org.apache.log4j.Logger;

/**
 * Helpers for sleeping and creating daemon threads.
 */
public class ThreadFactory {
	private static final Logger log = Logger.getLogger(ThreadFactory.class);

	/**
	 * An interrupt ends the sleep early and is only logged. Thread.sleep clears the interrupt
	 * status, so callers cannot see it.
	 */
	public static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			log.error(e, e);
		}
	}

	/** Creates a daemon thread without starting it. */
	public static Thread newDaemonThread(Runnable runnable) {
		Thread thread = new Thread(runnable);
		thread.setDaemon(true);
		return thread;
	}

	public static Thread startDaemonThread(Runnable runnable) {
		Thread thread = newDaemonThread(runnable);
		thread.start();
		return thread;
	}
}
