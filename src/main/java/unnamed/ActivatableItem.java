package unnamed;

class ActivatableItem extends HudElement {
	final TutorialState owner;

	ActivatableItem(TutorialState tutorialState, String name) {
		super(name);
		this.owner = tutorialState;
	}

	@Override
	public boolean isBlocking() {
		// Blocks only while the tutorial plane exists, is alive and is not inverted.
		if (this.owner.plane != null && this.owner.plane.isAlive() && !this.owner.plane.isInverted()) {
			return true;
		} else {
			return false;
		}
	}
}
