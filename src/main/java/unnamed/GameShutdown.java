package unnamed;

class GameShutdown implements Tickable2 {
	final GameHost game;

	GameShutdown(GameHost game) {
		this.game = game;
	}

	/**
	 * Stops the heartbeat and timer before cleanup; calling twice throws, as the timer is then
	 * null.
	 */
	public void tick() {
		game.heartbeat.setRunning(false);
		game.running = false;
		game.timer.stop();
		game.timer = null;
		game.cleanupTask.execute();
	}
}
