/*
 * Each frame, moves a HUD element to the tutorial player's render position in screen space, offset
 * by the camera.
 */
package unnamed;

class PositionedLabel extends HudAction {
	final TutorialState owner;

	PositionedLabel(TutorialState owner, int color, int width, int height) {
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
		// Example: render x 500 with camera x 400 gives 500 - 21 - 400 = 79; y also adds the
		// player's radius plus 21.
		setX(Math.round(x - 21 - camPos.x));
		setY(Math.round(y + 21 - camPos.y));
	}
}
