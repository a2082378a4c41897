/*
 * A task that, when run, sets the game's secondaryCheck to a new host address with a fixed name
 * and port.
 */
package unnamed;

class GameServerConnector implements Runnable {
	final Game game;
	
	GameServerConnector (Game game) {
		this.game = game;
	}
	
	@Override
	public void run () {
		game.secondaryCheck = new HostAddress ("google.com", 31383);
	}
}
