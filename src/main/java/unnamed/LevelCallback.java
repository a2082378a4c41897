package unnamed;

class LevelCallback implements IndexListener {

	final ThresholdTrigger	owner;
	private final ValueProvider provider;
	private final Game	game;
	private final int threshold;


	LevelCallback(ThresholdTrigger owner, ValueProvider provider, Game game, int threshold) {
		this.owner = owner;
		this.provider = provider;
		this.game = game;
		this.threshold = threshold;
	}


	public void a( int value ) {
		// A provider, when present, overrides the value passed in.
		if ( provider == null ) owner.e = value;
		else owner.e = provider.a(game);
		// Fires owner.f() on every update at or above the threshold, not only when it is first
		// crossed.
		if ( owner.e >= threshold ) {
			game.o().c(owner.f());
		}
	}
}
