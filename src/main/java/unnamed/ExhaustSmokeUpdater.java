package unnamed;

public class ExhaustSmokeUpdater extends AnimatedEffect {
	private Plane plane;
	private SmokeParticles smoke;

	/**
	 * Emits smoke for the plane into the given particles, from its rear point, until the duration
	 * runs out.
	 */
	public ExhaustSmokeUpdater(Plane plane, SmokeParticles smoke, Duration duration) {
		super(duration);
		this.plane = plane;
		this.smoke = smoke;
	}

	@Override
	public void collect(final IntRect bounds,
			final UpdateCallback callback) {
		// draws nothing itself
	}

	@Override
	public void update() {
		super.update();
		final float realWidth = this.plane.getVelocity()
				.length();
		final float heading = this.plane.getOrientation();
		// Rotates the plume offset by the heading. At 90 degrees (1, 0) becomes (0, 1).
		final float pitch = MathUtils.cosDegrees(heading);
		final float yaw = MathUtils.sinDegrees(heading);
		final Vec2 plume = this.plane.getRightVelocity();
		final float x = plume.x * pitch - plume.y * yaw;
		final float y = plume.x * yaw + plume.y * pitch;
		final Vec2 emitter = this.plane.getPosition();
		final float smokeX = emitter.x + x;
		final float smokeY = emitter.y + y;
		// Jitters by plus or minus 0.1 times the speed. The y velocity also gets a fixed 2.2
		// added.
		final float scale = this.plane.getVelocity().x
				+ MathUtils.randomFloatRange(-0.1f, 0.1f)
				* realWidth;
		final float rotation = this.plane.getVelocity().y
				+ MathUtils.randomFloatRange(-0.1f, 0.1f)
				* realWidth + 2.2f;
		this.smoke.emit(smokeX, smokeY, scale, rotation);
	}

}
