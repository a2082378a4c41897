package unnamed;

/**
 * Told when the connection to a game server is made and when it is lost.
 */
public interface SessionListener {
	/**
	 * No arguments; listeners get no detail about the server.
	 */
	void onConnected();

	void onDisconnected();
}
