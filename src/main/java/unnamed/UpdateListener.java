package unnamed;

/**
 * Told of the list server's answers, and ticked while connected to it.
 */
public interface UpdateListener {
	/**
	 * timeStep is the time passed in each tick while the connection lasts.
	 */
	void update(float timeStep);

	void onValidation(GameServerAddResponse profile);

	void onServerHello(HintState hint);

	void onKeepLoggedIn(FlaggedText status);
}
