/*
 * Stall overlay attached to a plane. Each update records whether the plane is stalling, which here
 * means plane.isInverted, and when a stall ends it adds a StallSprite to the world. While the
 * plane is alive and stalling, collect lets onValue draw a red "Stall" label below the plane and
 * one pulsing arrow on the side toward the velocity direction. Nothing is drawn or spawned while
 * Colors.hideOverlay is set.
 */
package unnamed;

public class StallWarning extends AbstractRenderable {
	Plane plane;
	FontRenderer textRenderer;

	/** Distance from the plane's centre to the label and arrows. */
	int labelOffset;

	/**
	 * Stall state from the previous update, used to detect the end of a stall and to gate drawing
	 * in collect.
	 */
	private boolean wasStalling;

	private ImageRegion arrowRight;
	private ImageRegion arrowRightDark;

	public StallWarning(Plane plane) {
		this.plane = plane;
		// The plane's radius, rounded once at construction, so later radius changes do not move
		// the label.
		labelOffset = Math.round(plane.getRadius2());
		ExceptionSafeLookup assets = plane.getGame().getResources();
		textRenderer = assets.loadData(FontType.PLAIN);
		arrowRight = assets.getTexture("effects/stall_helper/arrow_right.png");
		arrowRightDark = assets.getTexture("effects/stall_helper/arrow_right_dark.png");
	}

	@Override
	public int getRenderOrder() {
		// Layer key built from the font texture.
		return LayerIds.getMinorLayer12(10, textRenderer.getTexture());
	}

	@Override
	public boolean isActive() {
		return plane.isActive();
	}

	static final Duration PULSE_DURATION = TimeUnits.framesFromSeconds(0.35f);

	/**
	 * Advances the pulse and spawns a fading sprite when the stall ends.
	 */
	@Override
	public void update() {
		pulse.end();
		// The stall state is read from isInverted.
		boolean stalling = plane.isInverted();
		// A sprite is spawned only on the update where the stall changes from true to false.
		if (!stalling && wasStalling && !Colors.hideOverlay) {
			plane.getGame().getWorld().add(new StallSprite(this));
		}
		wasStalling = stalling;
	}

	@Override
	public void collect(IntRect view, UpdateCallback collector) {
		// Drawing is registered only while the plane is alive and was stalling at the last update.
		if (plane.isAlive() && wasStalling) {
			super.collect(view, collector);
		}
	}

	private Modifier pulse = new OscillatingValue(0.0f, 0.5f, 1.0f, TimeUnits.framesFromSeconds(0.27f));

	/**
	 * Draws the stall label and arrows hinting which way to turn.
	 */
	public void onValue(float alpha) {
		if (Colors.hideOverlay) {
			return;
		}
		int screenX = plane.getRenderX(alpha);
		int screenY = plane.getRenderY(alpha);
		GlDraw.pushMatrix();
		GlDraw.translateBy(screenX, screenY);
		Vec2 velocity = plane.getVelocity();
		// Direction of the velocity with a constant subtracted from its y component.
		float angle = MathUtils.atan2Degrees(velocity.y + -3.51f, velocity.x);

		int x = 0;
		int y = labelOffset + 27;

		String text = "Stall";
		GlDraw.setColor(1, 0, 0);
		textRenderer.draw(text, x, y, 33);

		// Wrapped into -180..180 so that the sign tells which way to turn.
		float relativeAngle = MathUtils.wrapFloat(angle - plane.getHeading(), -180, 180);
		// The 10 degree margin on each side leaves a dead zone in which no arrow is drawn.
		boolean leftTilted = relativeAngle > 10;
		boolean leftPressed = plane.getInputs()[PlaneControl.LEFT.ordinal()];
		boolean rightTilted = relativeAngle < -10;
		boolean rightPressed = plane.getInputs()[PlaneControl.RIGHT.ordinal()];

		int arrowOffset = 8;

		float pulseValue = pulse.step(alpha);

		// The arrow is fully bright when its key is held, and follows the pulse when it is not
		// held.
		float alphaRight = rightPressed && rightTilted ? 1 : rightTilted ? pulseValue : 0.5f;
		if (rightTilted) {
			GlDraw.setColor(alphaRight, alphaRight, alphaRight);
			GlDraw.pushMatrix();
			GlDraw.translateBy(arrowOffset + labelOffset, 0);
			GlDraw.scaleUniform(0.35f);
			// The arrow grows with the angle gap, from 0.4 at 0 degrees to 1.0 at 180, after the
			// 0.35 base scale; a 90 degree gap gives 0.7 times 0.35, which is 0.245.
			GlDraw.scaleUniform(0.4f + 0.6f * Math.abs(relativeAngle) / 180.0f);
			if (rightPressed) {
				arrowRight.drawAll();
			} else {
				arrowRightDark.drawAll();
			}
			GlDraw.popMatrix();
		}

		float alphaLeft = leftPressed && leftTilted ? 1 : leftTilted ? pulseValue : 0.5f;
		if (leftTilted) {
			GlDraw.setColor(alphaLeft, alphaLeft, alphaLeft);
			GlDraw.pushMatrix();
			// The left arrow is the right-arrow image mirrored on x, so no separate left image is
			// needed.
			GlDraw.scale(-1, 1);
			GlDraw.translateBy(arrowOffset + labelOffset, 0);
			GlDraw.scaleUniform(0.35f);
			GlDraw.scaleUniform(0.4f + 0.6f * Math.abs(relativeAngle) / 180.0f);
			if (leftPressed) {
				arrowRight.drawAll();
			} else {
				arrowRightDark.drawAll();
			}
			GlDraw.popMatrix();
		}
		GlDraw.popMatrix();
	}
}
