package unnamed;

public class ExhaustSmokeUpdater extends AnimatedEffect {
	private Plane plane;
	private SmokeParticles smoke;

	@Override
	public void collect(final IntRect bounds,
			final UpdateCallback callback) {
		// draws nothing itself
	}

	@Override
	public void update() {
		super.update();
		final float realWidth = this.plane.getMaterial()
				.getScale();
		final float heading = this.plane.getOrientation();
		// Rotates the plume offset by the heading. At 90 degrees (1, 0) becomes (0, 1).
		final float pitch = MathUtils.cosDegrees(heading);
		final float yaw = MathUtils.sinDegrees(heading);
		final Vec2 plume = this.plane.syncPosition();
		final float x = plume.x * pitch - plume.y * yaw;
		final float y = plume.x * yaw + plume.y * pitch;
		final Vec2 emitter = this.plane.getHeldObject();
		final float smokeX = emitter.x + x;
		final float smokeY = emitter.y + y;
		// Jitters by plus or minus 0.1 times the material scale. Rotation also gets a fixed 2.2
		// added.
		final float scale = this.plane.getMaterial().x
				+ MathUtils.randomFloatRange(-0.1f, 0.1f)
				* realWidth;
		final float rotation = this.plane.getMaterial().y
				+ MathUtils.randomFloatRange(-0.1f, 0.1f)
				* realWidth + 2.2f;
		this.smoke.emit(smokeX, smokeY, scale, rotation);
	}

}
