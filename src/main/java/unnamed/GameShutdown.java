package unnamed;

class GameShutdown implements DialogCancelListener {
	final GameHost game;

	GameShutdown(GameHost game) {
		this.game = game;
	}

	/**
	 * Hides the dialog and stops the worker before telling the listener; calling twice throws, as
	 * the worker is then null.
	 */
	public void tick() {
		game.serverDialog.setVisible(false);
		game.creating = false;
		game.workerThread.interrupt();
		game.workerThread = null;
		game.listener.onComplete();
	}
}
