/*
 * Runs a repeating timer for a plane that, each time it expires while health plus pending heal is
 * below maximum, heals the plane by 25 times the mode's speed scale and restarts a cooldown and
 * the glow sprite. resetSpeed and boost raise the timer's current value to at least BOOST_SCALE or
 * MAX_SCALE, and onValue draws a red additive glow at the sprite's offset whose alpha follows the
 * sprite's timer.
 */
package unnamed;

/**
 * Times the speed boost of a plane and draws its thruster glow.
 */
public class SpeedController implements FloatCallback {
	private static final Duration NORMAL_SCALE = TimeUnits.framesFromSeconds(1.0f);
	private static final Duration MAX_SCALE = TimeUnits.framesFromSeconds(2.0f);
	private static final Duration BOOST_SCALE = TimeUnits.framesFromSeconds(1.2f);
	private static final Duration SLOW_SCALE = TimeUnits.framesFromSeconds(0.7f);

	private Delay speed;
	private Delay cooldown;
	private PlaneSprite thruster;
	private Plane owner;

	public SpeedController(Plane owner) {
		this.owner = owner;
		speed = new Delay(NORMAL_SCALE);
		cooldown = new Delay(SLOW_SCALE, true);
		HealthPackPowerup config = new HealthPackPowerup(owner.getGame());
		thruster = new PlaneSprite(config, owner, SLOW_SCALE, 7.0f);
	}

	public void resetSpeed() {
		if (speed.getCurrent() < BOOST_SCALE.getValue()) {
			speed.setCurrent(BOOST_SCALE.getValue());
		}
	}

	public void boost() {
		if (speed.getCurrent() < MAX_SCALE.getValue()) {
			speed.setCurrent(MAX_SCALE.getValue());
		}
	}

	public void update() {
		thruster.update();
		cooldown.tick();
		speed.tick();

		if (speed.isExpired()) {
			speed.reset();

			// Pending heal counts toward the limit so queued heals are not stacked past the
			// maximum; e.g. health 80 plus pending 20 of max 100 skips the heal.
			boolean shouldPush = owner.getHealth() + owner.getPendingHeal() < owner.getMaxHealth();

			if (shouldPush) {
				cooldown.reset();

				thruster.getTimer().setInitial(thruster.getTimer().getInitial());

				Vec2 position = thruster.getOffset();
				position.x = -11;
				position.y = owner.isFacingRight() ? 4 : -4;

				// E.g. a speed scale of 1 heals 25, and 2 heals 50.
				float power = owner.getGame().getMode().getSpeedScale() * 25.0f;
				owner.adjustHealth(power, false);
			}
		}
	}

	/**
	 * True while the cooldown, restarted on each heal, has not yet expired.
	 */
	public boolean isReady() {
		return !cooldown.isExpired();
	}

	@Override
	public void onValue(float t) {
		int x = owner.getRenderX(t);
		int y = owner.getRenderY(t);
		int angle = owner.getRenderAngle(t);
		GlDraw.pushMatrix();
		GlDraw.translateBy(x, y);
		GlDraw.rotate(angle);
		GlDraw.translate(thruster.getOffset());
		GlDraw.scaleUniform(1);
		float alpha = thruster.getTimer().getFractionAfter(t);
		{
			GlDraw.setColorRgba(1, 0, 0, alpha);

			ImageRegion glow = owner.getGame().getResources().getTexture("planes/powerup/glow.png");
			GlDraw.translateBy(-glow.getWidth() / 2, -glow.getHeight() / 2);

			GlDraw.setAdditiveBlend();
			glow.drawAll();
			GlDraw.setNormalBlend();
		}
		GlDraw.popMatrix();

		thruster.onValue(t);
	}

}
