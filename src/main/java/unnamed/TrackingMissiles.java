/*
 * Missile weapon for a LoopyPlane. The firing angle is the plane's orientation plus headingOffset.
 * A negative headingOffset launches missiles with no target, and each missile's damage is scaled
 * by turnScale, rounded to an int.
 */
package unnamed;

/**
 * Tracking missiles, automatically pursue targeted planes
 */
public class TrackingMissiles extends AbstractMovement {

	public float headingOffset = 0;
	public float turnScale = 1;
	final LoopyPlane owner14;

	public TrackingMissiles(final LoopyPlane plane,
			final Game game) {
		super(game, plane,
				plane.trailOffset,
				LoopyPlane.SPREAD_SCALE,
				307.0f,
				VelocityInheritance.RELATIVE_EXCEPT_ALONG_DIRECTION_IF_SLOWER,
				10);
		this.owner14 = plane;

		this.setLabel(
				"Tracking Missiles - automatically pursue targeted planes");
	}

	/**
	 * Aim where the loopy plane is pointed!
	 */
	@Override
	public float getOwnerAngle() {
		// The angle is passed through MathUtils.wrapFloat with bounds -180 and 180.
		return MathUtils.wrapFloat(
				this.getOwner().getOrientation()
						+ this.headingOffset, -180, 180);
	}

	@Override
	public Projectile createAction() {
		final Missile action = new Missile(this
				.getGame());
		if (this.headingOffset < 0) {
			action.target = null;
		}
		return action;
	}

	@Override
	public void onStart(final Projectile bullet) {
		// Damage 10 with turnScale 1.5 becomes Math.round(15.0) = 15.
		bullet.setDamage(Math.round(bullet.getDamage()
				* this.turnScale));
	}

	@Override
	public void updateMotion() {
		super.updateMotion();

	}

}
