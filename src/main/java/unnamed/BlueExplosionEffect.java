/*
 * Draws a one-shot blue explosion around a fixed position with a random rotation, using three
 * sprites: smoke, blast and a shockwave ring. It also scatters spinning, fading polygon particles
 * from the same point. The constructor loads the textures from the game's resources, trims the
 * particle count by the display filtering setting and adds the particles to the supplied
 * container, which then holds them apart from this effect. collect reports the effect for drawing
 * only when its circle meets the view. renderFrame turns the timer's elapsed fraction t into each
 * sprite's scale and alpha for that frame.
 */
package unnamed;

public class BlueExplosionEffect extends AnimatedEffect {
	private final Vec2 position;
	private final float rotation;
	private final float size;
	/**
	 * Duration of the whole effect, handed to the superclass; renderFrame's t is the elapsed
	 * fraction of this span.
	 */
	public static final Duration TINT = TimeUnits.framesFromSeconds(0.7f);
	/**
	 * Lifetime given to each particle: one second, against the effect's 0.7.
	 */
	private static final Duration FLASH_TINT = TimeUnits.framesFromSeconds(1);
	private ImageRegion blastSprite;
	/**
	 * Public multiplier on the blast sprite's scale, applied on top of its time curve in
	 * renderFrame.
	 */
	public float blastScale = 0.7f;
	private ImageRegion smokeSprite;
	/**
	 * Public multiplier on the smoke sprite's scale; renderFrame shadows it with a local of the
	 * same name and reaches it as this.smokeScale.
	 */
	public float smokeScale = 1;
	private ImageRegion shockwaveSprite;

	public BlueExplosionEffect(Game world, EntityContainer drawList, Vec2 position, float size, int particles) {
		super(TINT);
		this.position = position;
		this.rotation = MathUtils.randomFloat(360);
		this.size = size;
		ExceptionSafeLookup resources = world.getResources();
		blastSprite = resources.getTexture("effects/explosion_blue/blast.png");
		smokeSprite = resources.getTexture("effects/explosion_blue/smoke.png");
		shockwaveSprite = resources.getTexture("effects/explosion_blue/shockwave_ring.png");
		Priority graphics = world.getOptions().getDisplaySettings().getFiltering();
		// MEDIUM halves the count with integer division, so 9 becomes 4, and LOW spawns none; any
		// other setting keeps the requested count.
		if (graphics == Priority.MEDIUM) {
			particles = particles / 2;
		} else if (graphics == Priority.LOW) {
			particles = 0;
		}
		spawnParticles(drawList, particles);
	}

	private void spawnParticles(EntityContainer drawList, int particles) {
		for (int i = 0; i < particles; i++) {
			// Each particle draws its own heading in degrees, a speed of 5 to 11.5 and a spin of
			// -20 to 20. The same heading sets both its orientation and the direction of its
			// velocity, whose components are the heading's cosine and sine times the speed.
			float direction = MathUtils.randomFloatRange(-180, 180);
			float velocity = MathUtils.randomFloatRange(5, 11.5f);
			float velocity2 = MathUtils.randomFloatRange(-20, 20);
			int diameter = 3;
			float minWidth = 2.5f;
			float maxWidth = 8;
			float width1 = MathUtils.randomFloatRange(minWidth, maxWidth);
			float width2 = MathUtils.randomFloatRange(minWidth, maxWidth);
			Particle shape = new Particle(PolygonShape.createVertices(diameter, width1, width2), FLASH_TINT);
			shape.setType(ShapeFlags.FADING | ShapeFlags.SPINNING);
			shape.setPosition(position.x, position.y);
			shape.setOrientation(direction);
			shape.setVelocity(MathUtils.cosDegrees(direction) * velocity, MathUtils.sinDegrees(direction) * velocity);
			shape.setAngularVelocity(velocity2);
			drawList.add(shape);
		}
	}

	@Override
	public void collect(IntRect view, UpdateCallback callback) {
		// size serves both as the radius tested here and as the draw scale in renderFrame, so the
		// test circle grows with the drawn effect.
		if (!view.intersectsCircle(position.x, position.y, size)) {
			return;
		}
		callback.onUpdate(this, getLayer());
	}

	@Override
	public int getLayer() {
		// The layer comes from the blast texture's first texture, so blastSprite must be loaded
		// and hold at least one texture before the effect is collected.
		return LayerIds.getMinorLayer8(8, blastSprite.getTextures()[0]);
	}

	@Override
	public void renderFrame(float blend) {
		// One time axis drives all three sprites: the blast ends at 0.15 + 0.45 = 0.6 and the ring
		// at 0.64.
		float t = getTimer().getElapsedFractionAfter(blend);
		final float FINISH_SMOKE_TIME = 0.15f;
		final float FINISH_BLAST_TIME = 0.45f;
		final float FINISH_SHOCKWAVE_TIME = 0.64f;

		final float BASE_EXPLOSION_SIZE = 70f;
		// A size of 70 draws the sprites at their own pixel size; a size of 35 halves them.
		float explosionScale = size * (1f / BASE_EXPLOSION_SIZE);

		GlDraw.pushMatrix();
		{
			GlDraw.translate(position);
			GlDraw.scaleUniform(explosionScale);
			GlDraw.rotate(rotation);

			float smokeScale;
			// Smoke grows as the square of t/0.15 up to 1 at t = 0.15, so t = 0.075 gives 0.25;
			// after that it restarts at 0.6 and grows linearly to 0.9 at t = 1.
			if (t < FINISH_SMOKE_TIME) {
				smokeScale = t / FINISH_SMOKE_TIME;
				smokeScale = smokeScale * smokeScale;
			} else {
				smokeScale = 0.6f + 0.3f * (t - FINISH_SMOKE_TIME) / (1 - FINISH_SMOKE_TIME);
			}

			smokeScale = smokeScale * this.smokeScale;

			float fade;
			if (t < FINISH_SMOKE_TIME) {
				fade = 1;
			} else {
				fade = 1 - (t - FINISH_SMOKE_TIME) / (1 - FINISH_SMOKE_TIME);
			}

			// Smoke alpha falls linearly with t, from opaque at the start to clear at t = 1.
			GlDraw.setColorRgba(1, 1, 1, 1 - t);
			// Each sprite gets its own pushed matrix so that its scale and centring offset don't
			// carry into the next sprite.
			GlDraw.pushMatrix();
			{
				GlDraw.scaleUniform(smokeScale);
				// The translate comes after the scale, so the sprite's own half-size centres it on
				// the effect position.
				GlDraw.translateBy(-smokeSprite.getWidth() / 2, -smokeSprite.getHeight() / 2);
				smokeSprite.drawAll();
			}
			GlDraw.popMatrix();

			// The blast grows as the square of t/0.15 to full size at 0.15, then shrinks as 1 -
			// u*u with u = (t - 0.15)/0.45. For example, t = 0.375 gives u = 0.5 and a scale of
			// 0.75, reaching 0 at t = 0.6.
			if (t < FINISH_SMOKE_TIME + FINISH_BLAST_TIME) {
				GlDraw.setColor(RgbaColor.WHITE);
				GlDraw.pushMatrix();
				{
					float blastScale;
					if (t < FINISH_SMOKE_TIME) {
						blastScale = t / FINISH_SMOKE_TIME;
						blastScale = blastScale * blastScale;
					} else {
						blastScale = (t - FINISH_SMOKE_TIME) / FINISH_BLAST_TIME;
						blastScale = 1 - blastScale * blastScale;
					}

					blastScale = this.blastScale * blastScale;
					GlDraw.scaleUniform(blastScale);
					GlDraw.translateBy(-blastSprite.getWidth() / 2, -blastSprite.getHeight() / 2);
					blastSprite.drawAll();
				}
				GlDraw.popMatrix();
			}

			// shockwaveScale runs from 1 at t = 0 down to 0 at t = 0.64. While it is above 0.6,
			// the alpha is remapped from 0 up to 1 and squared, so the ring fades in. The ring
			// then shrinks as 2.2 times the square of shockwaveScale, for example 0.55 at t =
			// 0.32.
			if (t < FINISH_SHOCKWAVE_TIME) {
				float shockwaveScale = 1 - t / FINISH_SHOCKWAVE_TIME;
				float alpha = 1;
				if (shockwaveScale > 0.6f) {
					float modulatedScale = MathUtils.remap(shockwaveScale, 0.6f, 1, 1, 0);
					alpha = modulatedScale * modulatedScale;
				}
				GlDraw.setColorAlpha(RgbaColor.WHITE, alpha);
				float shockwaveScale2 = 2.2f * shockwaveScale * shockwaveScale;
				// The ring scales the outer matrix without a push of its own, so anything drawn
				// after it inside this block would inherit that scale; the final popMatrix
				// discards it.
				GlDraw.scaleUniform(shockwaveScale2);
				GlDraw.translateBy(-shockwaveSprite.getWidth() / 2, -shockwaveSprite.getHeight() / 2);
				shockwaveSprite.drawAll();
			}
		}
		GlDraw.popMatrix();
	}

}
