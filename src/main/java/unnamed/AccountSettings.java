package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in account's own settings (chat, map filter, user name) as the account server keeps
 * them, read from the session's profile; listeners hear when the session comes or goes.
 */
public class AccountSettings {
	private final VaporConnection connection;
	private final List listeners = new ArrayList();
	private final List toggleListeners = new ArrayList();
	private boolean loggedIn;

	public AccountSettings(VaporConnection connection) {
		this.connection = connection;
	}

	private PlayerProfile getProfile() {
		PlayerState session = this.connection.getSession();
		// Null unless a session exists and is ready, so a half-set session reads the same as being
		// logged out.
		return session != null && session.isReady() ? session.getState() : null;
	}

	/**
	 * Chat is on unless the account has it turned off.
	 */
	public boolean isChatEnabled() {
		PlayerProfile profile = getProfile();
		// With no profile, chat counts as enabled, while the map filter below counts as off.
		return profile == null || !profile.isChatDisabled();
	}

	public boolean isVerifyContent() {
		PlayerProfile profile = getProfile();
		return profile != null && profile.isVerifiedMapFilter();
	}

	public String getUsername() {
		PlayerProfile profile = getProfile();
		return profile != null ? profile.getUsername() : null;
	}

	public void addListener(BooleanListener listener) {
		this.listeners.add(listener);
	}

	public void addListener(LoginStateListener listener) {
		this.toggleListeners.add(listener);
	}

	/**
	 * Called on the game thread; tells the listeners when the login state has changed since the
	 * last call.
	 */
	void update() {
		boolean ready = this.connection.isSessionReady();
		// loggedIn starts false, so listeners hear nothing until the first ready session, and each
		// change is reported once.
		if (ready != this.loggedIn) {
			this.loggedIn = ready;
			// Boolean listeners are told before login-state listeners. Size is re-read each pass,
			// so a listener added during the loop is called too.
			for (int i = 0; i < this.listeners.size(); i++) {
				((BooleanListener) this.listeners.get(i)).onStateChanged(ready);
			}
			for (int i = 0; i < this.toggleListeners.size(); i++) {
				((LoginStateListener) this.toggleListeners.get(i)).onChanged(ready);
			}
		}
	}
}
