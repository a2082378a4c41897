/*
 * A particle polygon that falls under gravity, draws its style at a position and angle
 * interpolated by alpha, and stays active until its delay expires.
 */
package unnamed;

public class SpriteEntity extends Polygon {
	private int flags = ShapeFlags.PARTICLE_FLAGS;

	private Delay delay;
	private Viewport spec;

	public SpriteEntity(TrackList spec, Duration delayInterval) {
		super(spec.toArray(), true);

		this.delay = new Delay(delayInterval);
		this.spec = spec.getStyle();
	}

	@Override
	public int getType() {
		return ShapeFlags.PARTICLE_CATEGORY;
	}

	@Override
	public int getCollisionFlags() {
		return this.flags;
	}

	@Override
	public void update() {
		super.update();

		// falls under gravity
		getVelocity().y += -0.351F;

		this.delay.tick();
	}

	@Override
	public int getLayer() {
		return LayerIds.getMinorLayer8(9, this.spec.getFirstLayer());
	}

	@Override
	public void onValue(float alpha) {
		float framesLeft = this.delay.getRemainingAfter(alpha);
		float framesFadeStart = this.delay.getInitial() * 0.5f;

		// Opacity stays full for the first half of the delay and then fades linearly; with an
		// initial delay of 40, fading starts at 20 frames left, and 10 left gives 0.5.
		float opacity = framesLeft > framesFadeStart ? 1.0f : framesLeft / framesFadeStart;

		GlDraw.pushMatrix();

		Vec2 position = getPosition();
		Vec2 velocity = getVelocity();

		// Position and angle are extrapolated by alpha times the per-update velocity, so the
		// drawing sits between updates.
		GlDraw.translateBy(position.x + velocity.x * alpha, position.y + velocity.y * alpha);
		GlDraw.rotate(getOrientation() + getAngularVelocity() * alpha);

		GlDraw.setColorRgba(1.0f, 1.0f, 1.0f, opacity);

		this.spec.draw();

		GlDraw.popMatrix();
	}

	@Override
	public boolean isActive() {
		return !this.delay.isExpired();
	}
}
