/*
 * Timed effect drawn near a plane for the health pack owner: each frame it moves to the plane's
 * interpolated position, shifts by an offset along the plane's own angle, scales by scale divided
 * by owner.clampVelocities(), fades in alpha over the first SHADOW_OFFSET of elapsed time and then
 * has the owner draw its model through updateModel. Each update also advances the owner by one
 * frame.
 */
package unnamed;

public class PlaneSprite extends AnimatedEffect {
	private Plane plane;
	private Vec2 offset;

	private float scale;

	final HealthPackPowerup owner;

	public PlaneSprite(HealthPackPowerup owner, Plane plane) {
		// Uses HealthPackPowerup.SHADOW_SCALE as the duration and 12 as the scale.
		this(owner, plane, HealthPackPowerup.SHADOW_SCALE, 12.0f);
	}
	
	public PlaneSprite(HealthPackPowerup owner, Plane plane,
			Duration duration, float scale) {
		super(duration);
		this.owner = owner;
		this.plane = plane;
		this.scale = scale;

		// Shadow offset along y is the plane's rounded radius, negated when the plane is not
		// upright.
		float x = Math.round(plane.getRadius2());
		if (!plane.isFacingRight()) {
			x = -x;
		}
		offset = new Vec2(0, x);
	}

	public Vec2 getOffset() {
		return offset;
	}

	@Override
	public void update() {
		super.update();
		owner.nextFrame();
	}

	@Override
	public void onValue(float partialTickTime) {
		// A dead plane draws nothing, but the effect's timer keeps running through update.
		if (plane.isDead())
			return;

		int bearingX = plane.getRenderX(partialTickTime);
		int bearingY = plane.getRenderY(partialTickTime);
		GlDraw.pushMatrix();
		GlDraw.translateBy(bearingX, bearingY);

		float bearing = plane.getRenderAngle(partialTickTime);

		// Rotating, translating by the offset and rotating back moves the origin along the plane's
		// own axis while later drawing stays unrotated.
		GlDraw.rotate(bearing);
		GlDraw.translate(offset);
		GlDraw.rotate(-bearing);

        float shadowAlpha = 1;
        // Alpha rises linearly: at half of SHADOW_OFFSET it is 0.5, and from SHADOW_OFFSET on it
        // stays 1.
        if (getTimer().getElapsedAfter(partialTickTime) < HealthPackPowerup.SHADOW_OFFSET)
            shadowAlpha = (getTimer().getElapsedAfter(partialTickTime)/HealthPackPowerup.SHADOW_OFFSET);

        GlDraw.scaleUniform(scale/owner.clampVelocities());
		GlDraw.setColorRgba(1.0f, 1.0f, 1.0f, shadowAlpha);

		owner.updateModel(partialTickTime);
		GlDraw.popMatrix();
	}

	@Override
	public int getLayer() {
		return LayerIds.getMinorLayer8(4, owner.getModel2()
				.getFirstLayer());

	}
}
