package unnamed;

import java.util.List;

/**
 * Picks what an AI plane flies at and the heading to it. A new target is chosen at uneven
 * intervals (RandomDelayTask) or when the old one can no longer be attacked: the nearest target
 * the game mode lets this plane attack, visible ones first.
 */
class AiTargeter {
	/**
	 * Distances that change how the plane steers: within AIM_RANGE it slows and lines up
	 * (ChaseBehaviour's capture radius of 93), within NEAR_RANGE it turns straight at the target
	 * (TrafficAvoidanceAi's medium safe distance of 500).
	 */
	private static final float AIM_RANGE = 93.0f;
	private static final float NEAR_RANGE = 500.0f;

	final PlaneAiController owner;

	/** Mean time between target choices; the same 1.5 seconds as PlaneAiController's smoothers. */
	final Duration aimSmoother = TimeUnits.framesFromSeconds(1.5f);

	private final Delay retargetTimer;
	private LaserTarget target;
	private float aimAngle;
	private float distance;

	AiTargeter(PlaneAiController owner) {
		this.owner = owner;
		this.retargetTimer = new RandomDelayTask(this, aimSmoother);
	}

	public void chooseTarget() {
		Plane plane = owner.getState();
		GameMode mode = owner.getGame().getMode();
		List targets = owner.getBehavior().getTargets();
		LaserTarget best = null;
		boolean bestVisible = false;
		// t.scale is the distance used. Ties keep the earlier target in the list.
		float bestDistance = Float.MAX_VALUE;
		for (int i = 0; i < targets.size(); i++) {
			PlacementSettings t = (PlacementSettings) targets.get(i);
			if (!t.target.isTargetable() || !mode.canTargetEntity(plane, t.target)) {
				continue;
			}
			// A visible target beats a hidden one at any distance: visible at 900 wins over hidden
			// at 100.
			if ((t.visible && !bestVisible) || (t.visible == bestVisible && t.scale < bestDistance)) {
				best = t.target;
				bestVisible = t.visible;
				bestDistance = t.scale;
			}
		}
		// Null when nothing passes the targetable and mode checks.
		target = best;
	}

	public void update() {
		// A target that stops being targetable is replaced on the same tick, without waiting for
		// the timer.
		retargetTimer.tick();
		if (target != null && !target.isTargetable()) {
			chooseTarget();
		}
		Plane plane = owner.getState();
		if (target != null) {
			aimAngle = MathUtils.angleBetween(plane.getPosition(), target.getPosition());
			distance = MathUtils.pointDistance(plane.getPosition(), target.getPosition());
		} else {
			// With no target the heading stays as it is, and the MAX distance keeps both range
			// checks false.
			aimAngle = plane.getOrientation();
			distance = Float.MAX_VALUE;
		}
	}

	public LaserTarget getTarget() {
		return target;
	}

	/**
	 * The heading to the target; the plane's own heading when there is none.
	 */
	public float getAimAngle() {
		return aimAngle;
	}

	public boolean isAiming() {
		// AIM_RANGE is below NEAR_RANGE, so aiming always implies near and isActive equals
		// isNearTarget.
		return target != null && distance < AIM_RANGE;
	}

	public boolean isNearTarget() {
		return target != null && distance < NEAR_RANGE;
	}

	/**
	 * True while this steering overrides the plane's turning (aiming or near the target).
	 */
	public boolean isActive() {
		return isAiming() || isNearTarget();
	}
}
