package unnamed;

/**
 * Resolves the account server's address off the game thread; the title screen's connectivity
 * check waits for it (the twin of GameServerConnector).
 */
class TitleScreenTask implements Runnable {
	final Game game;

	TitleScreenTask(Game game) {
		this.game = game;
	}

	public void run() {
		// This runs off the game thread; primaryCheck stays unset until the lookup has finished.
		game.primaryCheck = new HostAddress(VaporConnection.serverHost, VaporConnection.serverPort);
	}
}
