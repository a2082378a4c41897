package unnamed;

/**
 * Callout that follows the energy bar of the tutorial plane's HUD: the same place as the throttle
 * callout, two bar rows (14 pixels) further along, where the energy bar is drawn.
 */
class EnergyBar extends HudAction {
	final TutorialState owner;

	EnergyBar(TutorialState owner, int color, int width, int height) {
		super(color, width, height);
		this.owner = owner;
	}

	@Override
	public void update(float dt) {
		int x = owner.player.getRenderX(dt);
		int y = owner.player.getRenderY(dt)
				+ Math.round(owner.player.getRadius2());
		Vec2 camPos = owner.getGame().getClientState().getCamera()
				.getPosition();
		// Subtracting the camera position gives screen coordinates; -21 and +7 are fixed pixel
		// offsets from the anchor.
		setX(Math.round(x - 21 - camPos.x));
		setY(Math.round(y + 7 - camPos.y));
	}
}
