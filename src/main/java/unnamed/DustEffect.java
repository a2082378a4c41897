package unnamed;

/**
 * An animated effect that makes a pluming of dust fly upwards.
 */
public class DustEffect extends AnimatedEffect {
	/** The texture of dust particles */
	private ImageRegion texture;

	/** Contains the positions and velocities of all the particles. */
	private float[] particles;

	/** The number of particles in the list. */
	private int particleCount;

	/** The total number of frames this effect can last. */
	private static final Duration DURATION = TimeUnits
			.framesFromSeconds(0.27f);

	/** The number of frames that this effect has lasted. */
	private int age;

	/** The render layer of this effect. */
	private int displayList;

	/**
	 * Creates a fan of dust particles.
	 * 
	 * @param game
	 *            game instance
	 * @param angle
	 *            center angle of the fan, in degrees
	 * @param speed
	 *            upper bound used for the particle speeds
	 * @param position
	 *            start position of every particle
	 * @param velocity
	 *            base velocity of every particle
	 * @param particleCount
	 *            number of particles
	 */
	public DustEffect(Game game, float angle, float speed,
			Vec2 position, Vec2 velocity, int particleCount) {
		super(DURATION);

		texture = game.getResources().getTexture("planes/miranda/dust.png");
		this.displayList = LayerIds.getMinorLayer8(6, texture.getTextures()[0]);

		this.particleCount = particleCount;
		// Each particle takes 5 floats: x, y, vx, vy and angle.
		particles = new float[5 * particleCount];
		float deltaThetaLeft = 50;
		for (int i = 0; i < particleCount; i++) {
			int index = 5 * i;
			// Spreads the particles evenly over a 50-degree fan; with 5 particles, angles run from
			// angle-20 to angle+20 in steps of 10.
			float deltaTheta = angle - deltaThetaLeft / 2
					+ (i + 0.5f) * deltaThetaLeft / particleCount;
			// Speeds are random, from a fifth to two thirds of the speed argument.
			float initialSpeed = MathUtils.randomFloatRange(speed / 5,
					speed * 2 / 3);
			particles[index] = position.x;
			particles[index + 1] = position.y;
			particles[index + 2] = velocity.x + initialSpeed
					* MathUtils.cosDegrees(deltaTheta);
			particles[index + 3] = velocity.y + initialSpeed
					* MathUtils.sinDegrees(deltaTheta);
			particles[index + 4] = deltaTheta;
		}
	}

	/**
	 * Creates a fan of dust particles pointing away from the difference of
	 * two vectors.
	 * 
	 * @param game
	 *            game instance
	 * @param source
	 *            vector the direction is computed from
	 * @param velocity
	 *            base velocity of every particle
	 * @param position
	 *            start position of every particle
	 * @param particleCount
	 *            number of particles
	 */
	public DustEffect(Game game, final Vec2 source,
			final Vec2 velocity, Vec2 position, int particleCount) {
		// Adding 180 points the fan away from the direction of source minus velocity.
		this(game, MathUtils.angle(source.minus(velocity)) + 180f,
				22f, position, velocity, particleCount);
	}

	@Override
	public void update() {
		super.update();

		for (int i = 0; i < particleCount; i++) {
			int index = 5 * i;
			particles[index] += particles[index + 2];
			particles[index + 1] += particles[index + 3];
			// Gravity pulls vy down by 1.2 each frame, after the position step.
			particles[index + 3] -= 1.2f;
		}
		age++;
	}

	@Override
	public int getLayer() {
		return displayList;
	}

	@Override
	public void renderFrame(float frameTime) {
		float timeElapsed = getTimer().getElapsedFractionAfter(frameTime);
		// Fades in over the first half of its life, then stays fully opaque.
		float alpha = timeElapsed > 0.5f ? 1.0f : (timeElapsed / 0.5f);
		GlDraw.setColorAlpha(RgbaColor.WHITE, alpha);

		for (int i = 0; i < particleCount; i++) {
			int index = 5 * i;
			// Extrapolates by frameTime along the velocity so rendering between ticks stays
			// smooth.
			int x = Math.round(particles[index] + frameTime * particles[index + 2]);
			int y = Math.round(particles[index + 1] + frameTime
					* particles[index + 3]);
			float angle = particles[index + 4];
			GlDraw.pushMatrix();
			GlDraw.translateBy(x, y);
			GlDraw.rotate(angle);
			GlDraw.scaleUniform(1.9f);
			GlDraw.translateBy(-texture.getWidth() / 2, -texture.getHeight() / 2);
			texture.drawAll();
			GlDraw.popMatrix();
		}
	}
}
