/*
 * A timed effect shown when a powerup is picked up. It plays a pickup sound that follows the
 * plane. Each frame while the plane is alive, it draws a yellow additive glow and the powerup
 * model at an offset from the plane. Both fade out during the last 0.25 seconds of the effect's
 * 0.7 seconds.
 */
package unnamed;

public class PowerupGlowRenderer extends AnimatedEffect {

	/**
	 * The lifetime and the fade threshold are in frames, converted from seconds.
	 */
	private static final Duration FADE_DURATION = TimeUnits.framesFromSeconds(0.7f);
	private static final float FADE_THRESHOLD = TimeUnits.framesFromSeconds(0.25f).getValue();	

	private final Plane plane;
	private final PowerupContainer powerup;
	private final Vec2 offset;
	private final int renderLayer;
	private ImageRegion glowTexture;
	private AudioSource pickupSound;
	
	public PowerupGlowRenderer(Game game, Plane plane, PowerupContainer powerup, Vec2 offset, int layer) {
		super(FADE_DURATION);
		this.plane = plane;
		this.powerup = powerup;
		this.offset = offset;
		this.renderLayer = layer;
		
		WaveSound wave = game.getResources().getShader("powerup/pickup.wav");
		// The sound starts at the plane's position and velocity; update moves it each tick.
		pickupSound = game.getRenderer().createSoundSourceMoving(wave, plane.getPosition(), plane.getVelocity());
		pickupSound.play();
		
		this.glowTexture = game.getResources().getTexture("planes/powerup/glow.png");
	}

	@Override
	public void update() {
		super.update();
		pickupSound.setPosition(plane.getPosition());
		pickupSound.setDirection(plane.getVelocity());
	}

	@Override
	public int getLayer() {
		return this.renderLayer;
	}

	@Override
	public void renderFrame(float partialTick) {
		// Nothing is drawn while the plane is dead, but the timer still runs in update().
		if (plane.isDead()) {
			return;
		}
		int x = plane.getRenderX(partialTick);
		int y = plane.getRenderY(partialTick);

		GlDraw.pushMatrix();
		float angle = plane.getRenderAngle(partialTick);
		// Rotating, translating and rotating back applies the offset in the plane's turned frame
		// while leaving the glow and the model upright.
		GlDraw.rotate(angle);
        GlDraw.translate(offset);
        GlDraw.rotate(-angle);
        float alpha = 1;
        float timeLeft = this.getTimer().getRemainingAfter(partialTick);
        // Fade out during the last part of the effect.
        if(timeLeft < FADE_THRESHOLD) {
        	// Example: with timeLeft at half the threshold, alpha is 0.5, falling to 0 as the
        	// effect ends.
        	alpha = timeLeft / FADE_THRESHOLD;
        }
        GlDraw.translateBy(x, y);
        
        // The glow is drawn before the model's scale is applied, so that scale does not change the
        // glow's size.
        drawGlow(alpha);

        // The model is scaled by 12 divided by the value of clampVelocities, and drawn with the
        // same alpha as the glow.
        GlDraw.scaleUniform(12.0f / powerup.clampVelocities());
        GlDraw.setColorRgba(1, 1, 1, alpha);
        powerup.updateModel(partialTick);
        
         GlDraw.popMatrix();
	}

	private void drawGlow(float alpha) {
		GlDraw.pushMatrix();
		GlDraw.scaleUniform(0.85f);
		GlDraw.translateBy(-glowTexture.getWidth()/2, -glowTexture.getHeight()/2);
		
		GlDraw.setColorRgba(1, 1, 0, alpha);
		GlDraw.setAdditiveBlend();
		this.glowTexture.drawAll();
		GlDraw.popMatrix();
		// The blend is reset after popMatrix, so additive blending covers only the glow texture.
		GlDraw.setNormalBlend();
	}
}
