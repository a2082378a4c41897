/*
 * Wraps a VaporConnection's session state for a list of BooleanListener objects. Each query
 * returns false until the connection reports a ready session. notifyListeners pushes the current
 * isBusy value to every registered listener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ListenerSet {
	private List listeners;
	private VaporConnection owner;

	public ListenerSet(VaporConnection connection) {
		this.listeners = new ArrayList();
		this.owner = connection;
	}

	/**
	 * Removing first keeps the list free of duplicates, so a listener re-added is notified once
	 * and moves to the end.
	 */
	public void addListener(BooleanListener listener) {
		this.removeListener(listener);
		this.listeners.add(listener);
	}

	public void removeListener(BooleanListener listener) {
		this.listeners.remove(listener);
	}

	public boolean isIdle() {
		// With no ready session, isIdle returns false and does not touch the session; otherwise it
		// is true while chat is not disabled.
		if (!this.owner.isSessionReady()) {
			return false;
		} else {
			return !this.owner.getSession().getState().isChatDisabled();
		}
	}

	public boolean isBusy() {
		if (!this.owner.isSessionReady()) {
			return false;
		} else {
			return this.owner.getSession().getState().isVerifiedMapFilter();
		}
	}

	public boolean isReady() {
		if (!this.owner.isSessionReady()) {
			return false;
		} else {
			return this.owner.getSession().getState().isSwearWordsFiltered();
		}
	}

	/**
	 * Iterates by index and calls isBusy afresh for each listener, so a state change mid-loop can
	 * reach later listeners.
	 */
	public void notifyListeners() {
		for (int i = 0; i < this.listeners.size(); ++i) {
			((BooleanListener) this.listeners.get(i)).onStateChanged(this.isBusy());
		}

	}
}
