/*
 * Tutorial hint for using a held powerup. isAvailable reports true only when the player's unit
 * holds the same powerup as at the previous check. getMessage chooses its wording from the powerup
 * that isAvailable recorded, so its text depends on the call to isAvailable.
 */
package unnamed;

class PowerupHint extends ActivationTimer {
	final GameHud owner3;

	private final Game session;

	PowerupContainer currentPowerup;

	PowerupHint(GameHud owner, Duration startWait, Duration visiblePeriod, Duration cooldown, float displayProbability, Game session) {
		super(owner, startWait, visiblePeriod, cooldown, displayProbability);

		this.owner3 = owner;
		this.session = session;
	}

	@Override
	public String getMessage() {
		if (currentPowerup instanceof BigBombPowerup) {
			return "Press " + TutorialHintOverlay.describeBindings(owner3.style.usePowerup) + " to bomb the enemy base.";
		} else if (currentPowerup instanceof MineEntity) {
			return "Press " + TutorialHintOverlay.describeBindings(owner3.style.usePowerup) + " to shoot the ball into the enemy goal.";
		} else {
			return "Press " + TutorialHintOverlay.describeBindings(owner3.style.usePowerup) + " to use your powerup.";
		}
	}

	@Override
	public boolean isAvailable() {
		// The first check after picking something up returns false and records it. A second check
		// with the same object still held returns true, so the hint needs two calls in a row with
		// the same powerup.
		PowerupContainer powerup = session.getClientState().getCurrentUnit().getHeldObject();
		final boolean available = powerup != null && powerup == currentPowerup;
		this.currentPowerup = powerup;
		return available;
	}
}
