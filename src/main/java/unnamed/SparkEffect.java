/*
 * A short additive-blended burst of spark sprites. The constructor spreads count particles evenly
 * across a 50-degree fan around baseAngle, each with a random speed added to the inherited
 * velocity. update moves every particle by its velocity once per frame. renderFrame draws the
 * particles interpolated by f, dims their alpha by the timer fraction and cycles through three
 * sprite frames.
 */
package unnamed;

public class SparkEffect extends AnimatedEffect {
	private static final Duration fadeDuration = TimeUnits.framesFromSeconds(0.3F);
	private int particleCount;
	private float[] particleState;
	private ImageRegion[] sprites;
	private int frame;
	private final RgbaColor tint;

	public SparkEffect(Game game, float baseAngle, float speed, Vec2 position, Vec2 velocity, int count,
			RgbaColor tint) {
		super(fadeDuration);
		this.tint = tint;
		sprites = new ImageRegion[3];
		ExceptionSafeLookup lookup = game.getResources();
		sprites[0] = lookup.getTexture("effects/spark/spark1.png");
		sprites[1] = lookup.getTexture("effects/spark/spark2.png");
		sprites[2] = lookup.getTexture("effects/spark/spark3.png");
		particleCount = count;
		// five floats per particle: x, y, dx, dy, angle
		particleState = new float[count * 5];
		float spread = 50.0F;
		for (int i = 0; i < count; i++) {
			int i1 = i * 5;
			// Each particle takes the centre of its slice of the fan; for example, count 5 and
			// base 90 give 70, 80, 90, 100 and 110.
			float angle = baseAngle - spread / 2.0F + (i + 0.5F) * spread / (float) count;
			// Speed is random between one fifth and two thirds of speed; for example, speed 30
			// gives 6 to 20.
			float length = MathUtils.randomFloatRange(speed / 5.0F, speed * 2.0F / 3.0F);
			particleState[i1] = position.x;
			particleState[i1 + 1] = position.y;
			particleState[i1 + 2] = velocity.x + length * MathUtils.cosDegrees(angle);
			particleState[i1 + 3] = velocity.y + length * MathUtils.sinDegrees(angle);
			particleState[i1 + 4] = angle;
		}
	}

	@Override
	public void update() {
		super.update();
		for (int i = 0; i < particleCount; i++) {
			int i1 = i * 5;
			// Velocity is constant, so every particle travels in a straight line.
			particleState[i1] += particleState[i1 + 2];
			particleState[i1 + 1] += particleState[i1 + 3];
		}
		frame++;
	}

	@Override
	public int getLayer() {
		return LayerIds.getMinorLayer8(6, sprites[0].getTextures()[0]);
	}

	private static final Vec2[] spreadOffsets = { new Vec2(0.0F, 1.5F), new Vec2(10.0F, 0.0F),
			new Vec2(0.0F, -1.5F) };

	@Override
	public void renderFrame(float f) {
		GlDraw.setAdditiveBlend();
		GlDraw.setColorRgba(tint.red, tint.green, tint.blue, tint.alpha * getTimer().getFractionAfter(f));
		for (int i = 0; i < particleCount; i++) {
			int i1 = i * 5;
			// Position is interpolated by f frames of velocity between updates, then rounded to
			// whole pixels.
			int round = Math.round(particleState[i1] + f * particleState[i1 + 2]);
			int round1 = Math.round(particleState[i1 + 1] + f * particleState[i1 + 3]);
			float f1 = particleState[i1 + 4];
			// Every particle uses the same frame, which advances once per update and wraps every
			// three frames.
			ImageRegion p = sprites[frame % 3];
			GlDraw.pushMatrix();
			GlDraw.translateBy(round, round1);
			GlDraw.rotate(f1);
			GlDraw.scaleUniform(1.9F);
			// The sprite is centred on the particle so that the rotation and the 1.9 scale pivot
			// about its middle.
			GlDraw.translateBy(-p.getWidth() / 2, -p.getHeight() / 2);
			p.drawAll();
			GlDraw.popMatrix();
		}
		GlDraw.setNormalBlend();
	}

}
