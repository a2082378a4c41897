/*
 * Particle trail of sprites behind a projectile. Each particle is stored as six floats in a flat
 * array: x, y, velocity x, velocity y, direction and remaining life. Particles start with
 * staggered lives, move by their velocity each update, and respawn at the source when their life
 * drops below zero. Rendering fades each particle by its remaining life and cycles three sprites
 * by frame count. The effect ends when its 15-second lifetime passes or the source stops being
 * active.
 */
package unnamed;

/**
 * Additive-blended sparks trailing behind a source while it is alive.
 * 
 */
public class SparkTrailEffect extends AnimatedEffect {
	private static final Duration           LIFETIME = TimeUnits.framesFromSeconds(15.0f);
	/**
	 * A respawned particle lives this long: 0.45 s converted to frames.
	 */
	private static final Duration           SPAWN_DELAY = TimeUnits.framesFromSeconds(0.45f);
	private Projectile                      source;
	private int                             particleCount;
	private float[]                         particleData;
	private ImageRegion[]                   sprites;
	/** Animation frame index. */
	private int                             frameCounter;
	private final RgbaColor                 tint;

	public SparkTrailEffect (Game game, Projectile source, int particleCount, RgbaColor tint) {
		super(LIFETIME);
		this.source = source;
		this.tint = tint;
		this.sprites = new ImageRegion[3];
		ExceptionSafeLookup lookup = game.getResources();
		sprites[0] = lookup.getTexture("effects/spark/spark1.png");
		sprites[1] = lookup.getTexture("effects/spark/spark2.png");
		sprites[2] = lookup.getTexture("effects/spark/spark3.png");
		this.particleCount = particleCount;
		// Six floats per particle; particle i starts at index i*6.
		particleData = new float[particleCount * 6];
		for (int i = 0; i < particleCount; i++) {
			// Staggers the starting lives evenly; for example, with 3 particles the lives are 0,
			// 1/3 and 2/3 of the spawn delay, so respawns are spread out.
			resetParticle(i, (SPAWN_DELAY.getValue() * i) / particleCount);
		}
	}

	private void resetParticle (int particleIndex, float lifeTime) {
		Vec2 position = source.getPosition();
		Vec2 velocity = source.getVelocity();
		// Points backward from the source's orientation, with up to 20 degrees of random spread to
		// either side.
		float direction = source.getOrientation() + 180 + MathUtils.randomFloatRange(-20.0f, 20.0f);
		float speed = 4.0f;

		int directionIndex = particleIndex * 6;
		particleData[directionIndex + 0] = position.x;
		particleData[directionIndex + 1] = position.y;
		// Velocity is the source's velocity plus 4 units along the backward direction.
		particleData[directionIndex + 2] = velocity.x + speed * MathUtils.cosDegrees(direction);
		particleData[directionIndex + 3] = velocity.y + speed * MathUtils.sinDegrees(direction);
		particleData[directionIndex + 4] = direction;
		particleData[directionIndex + 5] = lifeTime;
	}

	@Override
	public void update() {
		super.update();
		for (int i = 0; i < particleCount; i++) {
			int axisIndex = i * 6;
			particleData[axisIndex + 0] += particleData[axisIndex + 2];
			particleData[axisIndex + 1] += particleData[axisIndex + 3];
			particleData[axisIndex + 5] -= 1;
			// A particle whose life turns negative respawns at the source with a full spawn delay
			// of life.
			if (particleData[axisIndex + 5] < 0) {
				resetParticle(i, SPAWN_DELAY.getValue());
			}
		}
		frameCounter++;
	}

	@Override
	public boolean isActive () {
		// Ends early once the projectile is no longer active, even within the 15-second lifetime.
		if (super.isActive() && source.isActive()) return true;
		return false;
	}

	@Override
	public int getLayer() {
		return LayerIds.getMinorLayer8(6, sprites[0].getTextures()[0]);
	}

	@Override
	public void renderFrame (float interpolationFactor) {
		GlDraw.setAdditiveBlend();
		float lifetime = SPAWN_DELAY.getValue();
		for (int i = 0; i < particleCount; i++) {
			int axisIndex = i * 6;
			int x = Math.round(particleData[axisIndex + 0] + particleData[axisIndex + 2]
				* interpolationFactor);
			int y = Math.round(particleData[axisIndex + 1] + particleData[axisIndex + 3]
				* interpolationFactor);
			float direction = particleData[axisIndex + 4];
			// Alpha is remaining life divided by the full spawn delay, so a freshly respawned
			// particle is fully opaque and fades to zero.
			float alpha = particleData[axisIndex + 5] / lifetime;
			// All particles share one sprite per frame, cycling through the three by the frame
			// counter.
			ImageRegion region = sprites[frameCounter % sprites.length];
			GlDraw.setColorRgba(tint.red, tint.green, tint.blue, tint.alpha * alpha);
			GlDraw.pushMatrix();
			GlDraw.translateBy(x, y);
			GlDraw.rotate(direction);
			GlDraw.scaleUniform(1.9f);
			// After translating, rotating and scaling by 1.9, this shift centers the sprite on the
			// particle.
			GlDraw.translateBy(-region.getWidth() / 2, -region.getHeight() / 2);
			region.drawAll();
			GlDraw.popMatrix();
		}
		// Restores normal blending for the draws that follow.
		GlDraw.setNormalBlend();
	}
}
