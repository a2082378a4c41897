package unnamed;

/**
 * Off-screen arrow to a powerup container, shown only while a second map object is static and
 * attacked.
 */
class DemolitionChargeArrow extends PowerupOffscreenArrow {
	final BombingGameMode owner;
	private final MapBase selection;

	DemolitionChargeArrow(BombingGameMode paramBombingGameMode,
			Game g, Plane p,
			PowerupContainer paramMapObject, MapBase bomb) {
		super(g, p, paramMapObject);
		this.owner = paramBombingGameMode;
		this.selection = bomb;
	}

	@Override
	public boolean isActive() {
		// Active only once the selection is static and has at least one attacker.
		return (this.selection.isStatic()) && (this.selection.getAttackers().size() > 0);
	}

}
