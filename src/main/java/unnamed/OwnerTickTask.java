/*
 * A blocking HUD step. When shown, it sets a living player's speedSquared to the square of its
 * stall speed and its throttle to 0.4.
 */
package unnamed;

class OwnerTickTask extends HudElement {
	final TutorialState owner;

	OwnerTickTask(TutorialState owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void onShow() {
		if (owner.player != null && owner.player.isAlive()) {
			owner.player.speedSquared = owner.player.getStallSpeed() * owner.player.getStallSpeed();
			owner.player.setThrottle(0.4f);
		}
	}

	/**
	 * @see unnamed.HudElement#isBlocking()
	 */
	@Override
	public boolean isBlocking() {
		return true;
	}
}
