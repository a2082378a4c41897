package unnamed;

/**
 * Pseudo-plane type indicating that a random plane selection should be
 * performed.
 * 
 */
public class RandomPlaneSelector extends Plane {
	/**
	 * A placeholder entry whose slot and loadout are both the random marker.
	 */
	public RandomPlaneSelector (Game game) {
		super(game);
		setDisplayName("Random");
		setCallsign("Select a random plane each respawn");
		setPrimaryWeapon(PlaneSlot.INSTANCE);
		setSecondaryWeapon(PlaneSlot.INSTANCE);
	}
}
