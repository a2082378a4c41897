package unnamed;

/**
 * Told by a voice chat connection what happens in its room.
 */
public interface ViewportListener {
	/**
	 * This is called for a server reply and also when the login times out.
	 */
	void onConnectResult(FloatTag result);

	void onRejected(Defaults reason);

	void onMessage(MessageData message);

	void onPlayerJoined(PlayerInfo player);

	void onPlayerLeft(PlayerInfo player);

	void onConnectionClosed();
}
