package unnamed;

/**
 * The Explodet's rocket launcher: fires one rocket from the gun offset, and the next only once
 * that rocket is gone. Reload, speed and damage scale are those of the other launchers
 * (LoopyPlane.BULLET_SCALE, TrackingMissiles' 307 and 10).
 */
public class RocketWeapon extends AbstractMovement {
	final Scene owner;

	public RocketWeapon(Scene plane, Game game) {
		super(game, plane, plane.rightOffset, LoopyPlane.BULLET_SCALE, 307.0f,
				VelocityInheritance.RELATIVE_EXCEPT_ALONG_DIRECTION_IF_SLOWER, 10.0f);
		owner = plane;
		setLabel("Rockets - fires a rocket that explodes on impact, blasting nearby enemies");
	}

	@Override
	public Projectile createAction() {
		// The rocket is kept in the plane's shield field, which hasActiveRocket and
		// getActiveRocket read.
		owner.shield = new ExplodetRocket(getGame());
		return owner.shield;
	}

	/**
	 * The rocket in flight, or null.
	 */
	public ExplodetRocket getActiveRocket() {
		return hasActiveRocket() ? owner.shield : null;
	}

	public boolean hasActiveRocket() {
		return owner.shield != null && owner.shield.isActive();
	}

	@Override
	public boolean isFinished() {
		// Stays unfinished while the stored rocket is active, in addition to the base condition.
		return !hasActiveRocket() && super.isFinished();
	}
}
