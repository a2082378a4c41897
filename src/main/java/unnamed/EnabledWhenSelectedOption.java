package unnamed;

class EnabledWhenSelectedOption extends ExplosionEffect3 {
	final BombingGameMode owner;
	private final MapObject selection;

	EnabledWhenSelectedOption(BombingGameMode paramBombingGameMode,
			Game g, FlightState p,
			PowerupBase paramMapObject, MapObject bomb) {
		super(g, p, paramMapObject);
		this.owner = paramBombingGameMode;
		this.selection = bomb;
	}

	@Override
	public boolean isFinished() {
		// Finished only once the selection is static and has at least one attacker.
		return (this.selection.isStatic()) && (this.selection.getAttackers().size() > 0);
	}

}
