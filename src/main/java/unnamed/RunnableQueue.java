/*
 * Collects runnables posted from any thread and runs them in post order on the thread that calls
 * drain, gathering thrown exceptions rather than stopping. cancel clears pending work and sets a
 * flag that the drain loop checks before each task.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RunnableQueue {
	private List pending;

	private List running;

	private List errors;

	private boolean cancelled;

	public RunnableQueue() {
		pending = new ArrayList();
		running = new ArrayList();
		errors = new ObjectArrayList();
	}

	public void post(final Runnable runnable) {
		synchronized (pending) {
			pending.add(runnable);
		}
	}

	public List drain() {
		synchronized (pending) {
			running.addAll(pending);
			pending.clear();
			// Clearing the flag here keeps a cancel made before this drain from blocking it; that
			// cancel already emptied pending.
			cancelled = false;
		}

		// One list is cleared and returned on every drain, so its contents last only until the
		// next drain.
		errors.clear();

		for (int i = 0, c = running.size(); i < c && !cancelled; i++) {
			try {
				((Runnable) running.get(i)).run();
			}
			catch (final Exception e2) {
				errors.add(e2);
			}
		}

		running.clear();

		return errors;
	}

	public void cancel() {
		synchronized (pending) {
			pending.clear();
			cancelled = true;
		}
	}
}
