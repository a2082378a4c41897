package unnamed;

class ConnectionCallback2 implements Callback2 {
	final MainMenu menu;

	ConnectionCallback2(MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onEvent(Thread thread, GameServer server) {
		// Clears the status text before the new server is stored and published.
		menu.gameContext.setStatus((String) null);
		menu.serverConnection = server;
		menu.serverThread = thread;
		
		// A training server is also registered with TutorialManager before the game context sees
		// it.
		if(menu.serverConnection.getConfig().hasAuthenticator()) {
			TutorialManager.setServer(menu.serverConnection);
		}
		
		menu.gameContext.setServer(menu.serverConnection);
	}

	@Override
	public void onComplete() {
		menu.menuPanel.requestFocus();
	}
}
