/*
 * HUD element that blocks only while the tutorial's player exists, is alive and is not inverted.
 */
package unnamed;

class ActivatableItem extends HudElement {
	final TutorialState owner;

	ActivatableItem(TutorialState tutorialState, String name) {
		super(name);
		this.owner = tutorialState;
	}

	@Override
	public boolean isBlocking() {
		if (this.owner.player != null && this.owner.player.isAlive() && !this.owner.player.isInverted()) {
			return true;
		} else {
			return false;
		}
	}
}
