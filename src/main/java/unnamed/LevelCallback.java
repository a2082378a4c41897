package unnamed;

class LevelCallback implements IndexListener {

	final ComponentGroup	owner;
	private final SoundSet provider;
	private final Game	game;
	private final int threshold;


	LevelCallback(ComponentGroup owner, SoundSet provider, Game game, int threshold) {
		this.owner = owner;
		this.provider = provider;
		this.game = game;
		this.threshold = threshold;
	}


	public void onIndexChanged( int value ) {
		// A provider, when present, overrides the value passed in.
		if ( provider == null ) owner.index = value;
		else owner.index = provider.score(game);
		// Unlocks owner.getParent() on every update at or above the threshold, not only when it is first
		// crossed.
		if ( owner.index >= threshold ) {
			game.getUnlockTracker().unlock(owner.getParent());
		}
	}
}
