/*
 * Draws a one-shot explosion of smoke, blast and shockwave-ring sprites around a fixed point with
 * a random rotation. It also sends spinning, moving polygon sparks out from the same point into
 * the given entity container. The constructor loads the textures and cuts the spark count by the
 * filtering setting. collect reports the effect only when its circle meets the view, and
 * renderFrame maps the timer's elapsed fraction onto each sprite's scale and alpha. The blast
 * texture can be swapped after construction, which can also change the layer the effect reports.
 */
package unnamed;

public class ExplosionEffect extends AnimatedEffect {

	/**
	 * The position to render the effect at.
	 */
	private final Vec2 position;
	
	/**
	 * The rotation of the effect.
	 */
	private final float rotation;
	
	/**
	 * The scale to render the effect at.
	 */
	private final float scale;
	
	/**
	 * The effect runs for 0.6 seconds of frames, while each spark is given a full second.
	 */
	private static final Duration SMOKE_LIFETIME = TimeUnits.framesFromSeconds(0.6f);
	private static final Duration BLAST_LIFETIME = TimeUnits.framesFromSeconds(1f);
	
	private ImageRegion blastTexture;
	/**
	 * Public multiplier on the blast sprite's scale in both its growing and shrinking phases.
	 */
	public float intensity = 0.7f;

	private ImageRegion smokeTexture;
	private ImageRegion shockwaveTexture;
		
	public ExplosionEffect(Game game, EntityContainer entities, Vec2 position, float scale, int numSparks) {
	
		super(SMOKE_LIFETIME);
	
		this.position = position;
		this.rotation = MathUtils.randomFloat(360);
		this.scale = scale;
	
		ExceptionSafeLookup manager = game.getResources();
		
		blastTexture = manager.getTexture("effects/explosion/blast.png");
		smokeTexture = manager.getTexture("effects/explosion/smoke.png");
		shockwaveTexture = manager.getTexture("effects/explosion/shockwave_ring.png");		
	
		Priority quality = game.getOptions().getDisplaySettings().getFiltering();
		// Two ternaries run in a row: MEDIUM halves the count by integer division (7 becomes 3),
		// then LOW forces it to 0. Other settings keep the requested count.
		numSparks = quality == Priority.MEDIUM ? numSparks/2 : numSparks;
		numSparks = quality == Priority.LOW ? 0 : numSparks;
	
		spawnSparks(entities, numSparks);
		
	}

	/**
	 * getLayer keys on this texture's first texture, so a new blast texture can also change the
	 * layer the effect reports.
	 */
	public void setBlastTexture(ImageRegion texture) {
		this.blastTexture = texture;
	}
	
	private void spawnSparks(EntityContainer entities, int numSparks) {
		
		for (int i = 0; i < numSparks; i++) {

			// Heading in degrees, speed 5 to 11.5 and spin -20 to 20 are drawn independently per
			// spark; the same heading sets both the orientation and the velocity direction.
			float angle = MathUtils.randomFloatRange(-180, 180);
			float speed = MathUtils.randomFloatRange(5, 11.5f);
			
			float spin = MathUtils.randomFloatRange(-20, 20);
					
			int segments = 3;
			float minChordLength = 2.5f;
			float maxChordLength = 8f;
			// Two independent random extents between 2.5 and 8 are passed to createVertices, so
			// the dimensions vary from spark to spark.
			float radiusX = MathUtils.randomFloatRange(minChordLength, maxChordLength);
			float radiusY = MathUtils.randomFloatRange(minChordLength, maxChordLength);
					
			Particle spark = new Particle(PolygonShape.createVertices(segments, radiusX, radiusY), BLAST_LIFETIME); 
					
			spark.setType(ShapeFlags.SPINNING | ShapeFlags.MOVING);
			spark.setPosition(position.x, position.y);
			spark.setOrientation(angle);
			
			float xVel = MathUtils.cosDegrees(angle)*speed;
			float yVel = MathUtils.sinDegrees(angle)*speed;
			spark.setVelocity(xVel, yVel);
			
			spark.setAngularVelocity(spin);
			
			entities.add(spark);

		}
		
	}
	
	@Override
	public void collect(IntRect tester, UpdateCallback visitor) {		
		// The scale doubles as the radius for the view test.
		if(tester.intersectsCircle(position.x, position.y, scale)) {
			visitor.onUpdate(this, getLayer());
		}
	}

	@Override
	public int getLayer() {
		return LayerIds.getMinorLayer8(8, blastTexture.getTextures()[0]);
	}
	
	@Override
	public void renderFrame(float deltaT) {
		
		// One fraction times all three sprites: the blast ends at 0.15 + 0.45 = 0.6 and the ring
		// at 0.45.
		float sht = getTimer().getElapsedFractionAfter(deltaT);
		
		float shockwaveTime = 0.15f;
		float blastTime = 0.45f;

		float ringTime = 0.45f;
		// A scale of 70 draws the sprites at their own pixel size; 140 doubles them.
		float s = 1/70f;
		
		GlDraw.pushMatrix();
	
			GlDraw.translate(position);
			GlDraw.scaleUniform(scale*s);
			GlDraw.rotate(rotation);
			
			// scaling factor for texture
			float smokeScale;
			// At sht = 0.075 the smoke is at 0.25; after 0.15 it restarts at 0.6 and rises
			// linearly to 0.9 at sht = 1.
			if(sht < shockwaveTime) {
				// smoke charges up
				float s0 = sht/shockwaveTime;
				smokeScale = s0*s0;
			} else {
				// smoke dissipates
				smokeScale = 0.6f + 0.3f*(sht - shockwaveTime)/(1 - shockwaveTime);
			}

			// alpha for texture
			float smokeAlpha;
			if(sht < shockwaveTime) {
				// alpha stays at 1
				smokeAlpha = 1;
			} else {
				// fade out
				smokeAlpha = 1 - (sht - shockwaveTime)/(1 - shockwaveTime);
			}

			// Smoke alpha is 1 - sht, a straight fade over the whole lifetime.
			GlDraw.setColorRgba(1, 1, 1, 1-sht);
			
			GlDraw.pushMatrix();
		
				GlDraw.scaleUniform(smokeScale);
				GlDraw.translateBy(-smokeTexture.getWidth()/2, -smokeTexture.getHeight()/2);
				smokeTexture.drawAll();
		
			GlDraw.popMatrix();
			
			if(sht < shockwaveTime + blastTime) {
	
				GlDraw.setTint(RgbaColor.WHITE);
				
				// scaling factor for texture
				GlDraw.pushMatrix();
				
					if(sht < shockwaveTime) {
						// blast charges up
						float s0 = sht/shockwaveTime;
						GlDraw.scaleUniform(this.intensity*(s0*s0));
					} else {
						// blast dissipates
						float s0 = (sht - shockwaveTime)/blastTime;
						// At sht = 0.375 the fraction is 0.5, so the blast is drawn at intensity
						// times 0.75, shrinking to nothing at sht = 0.6.
						GlDraw.scaleUniform(this.intensity*(1 - s0*s0));
					}

					GlDraw.translateBy(-blastTexture.getWidth()/2, -blastTexture.getHeight()/2);
					blastTexture.drawAll();
	
				GlDraw.popMatrix();
				
			}	
			
			// ringProgress goes from 0 to 1 as sht goes from 0 to 0.45. Past 0.6 the alpha falls
			// as a squared ramp, so sht = 0.36 gives progress 0.8, alpha 0.25 and scale 2 × 0.64 =
			// 1.28.
			if(sht < ringTime) {
		
				// alpha stays constant, then fades out after t
				float ringProgress = sht/ringTime;
				float t = 0.6f;
				float ringAlpha = 1;
				if(ringProgress > t) {
					ringAlpha = MathUtils.remap(ringProgress, t, 1, 1, 0);
					ringAlpha = ringAlpha*ringAlpha;
				}

				GlDraw.setColorAlpha(RgbaColor.WHITE, ringAlpha);
						
				// ring always grows
				GlDraw.scaleUniform(2*ringProgress*ringProgress);
				
				// The ring's scale goes straight onto the outer matrix with no push of its own,
				// which holds only because it is drawn last before the final pop.
				GlDraw.translateBy(-shockwaveTexture.getWidth()/2, -shockwaveTexture.getHeight()/2);
				shockwaveTexture.drawAll();

			}
			
		GlDraw.popMatrix();
		
	}

}
