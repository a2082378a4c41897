/*
 * Reload hook that asks the game's resources to refresh.
 */
package unnamed;

class ReloadListener implements Reloadable {
	final Game game;

	ReloadListener(Game game) {
		this.game = game;
	}

	public void reload() {
		game.getResources().refresh();
	}
}
