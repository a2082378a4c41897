/*
 * Takes over a newly started hosted server. It clears the music, stores the server and its thread
 * on the main menu, and registers the server with TutorialManager when its config has an
 * authenticator. It then creates the game-side server, and completion refocuses the menu panel.
 */
package unnamed;

class JoinHostedServerCallback implements ServerStartCallback {
	final MainMenu menu;

	JoinHostedServerCallback(MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onEvent(Thread thread, GameServer server) {
		// Leaves any current server before the new one is stored and joined.
		menu.gameContext.changeMusic((String) null);
		menu.serverConnection = server;
		menu.serverThread = thread;
		
		if(menu.serverConnection.getConfig().hasAuthenticator()) {
			TutorialManager.setServer(menu.serverConnection);
		}
		
		menu.gameContext.createAltitudeServer(menu.serverConnection);
	}

	@Override
	public void onComplete() {
		menu.menuPanel.requestFocus();
	}
}
