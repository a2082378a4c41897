/*
 * A tutorial hint that counts ticks while the owner's plane is active, separately counting the
 * ticks spent boosting, and reports blocking once either count passes its limit.
 */
package unnamed;

class AfterburnerHint extends HudElement {
	private int activeTicks = 0;
	private int activeLimit = (int) TimeUnits.framesFromSeconds(2.0f)
			.getValue();
	private int elapsedTicks = 0;
	private int timeLimit = (int) TimeUnits.framesFromSeconds(9.0f)
			.getValue();
	final TutorialState owner;

	AfterburnerHint(TutorialState owner, String message) {
		super(message);
		this.owner = owner;
	}

	@Override
	public void update() {
		// Only count ticks while the plane is active
		if (owner.player != null && owner.player.isActive()) {
			if (owner.player.boosting) {
				activeTicks++;
			}
			elapsedTicks++;
		}
	}

	@Override
	public boolean isBlocking() {
		// The comparisons are strict, so a count exactly equal to its limit still returns false.
		if (activeTicks > activeLimit || elapsedTicks > timeLimit) {
			return true;
		} else {
			return false;
		}
	}
}
