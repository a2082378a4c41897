/*
 * A transformer that maps a Game to its client state's player id; any input that is not a Game
 * throws ClassCastException.
 */
package unnamed;

class PlayerIdExtractor implements Transformer {
	final FakePlayerManager owner;
	
	PlayerIdExtractor (FakePlayerManager owner) {
		this.owner = owner;
	}
	
	public Integer getId (Game game) {
		return game.getClientState ().getPlayerId ();
	}

	@Override
	public Object transform (Object object) {
		return getId ((Game) object);
	}
}
