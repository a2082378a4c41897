package unnamed;

import java.util.List;

/** helper class for steering an active mine */
class ThreatAvoidance extends ShadowSprite {
	private MineWeapon mine;
	final PlaneAiController owner;
	private Scene plane;

	public ThreatAvoidance(PlaneAiController i, PlaneAiController i1, MineWeapon b, float f, float f1) {
		super(i1, b, f, f1);
		this.owner = i;
		this.plane = (Scene)i1.getState();
		this.mine = b;
	}

	/**
	 * With an active mine, returns true when a targetable entity is close and not
	 * moving apart from it (depending on difficulty and speed), or when the mine is
	 * outside the zones or fast enough; otherwise defers to the default.
	 */
	@Override
	public boolean isBusy() {
		// Without an active mine, the default decision applies.
		if(mine.hasActiveMine()) {
			SeekController p = mine.getActiveMine();
			float px = p.getPosition().x;
			float py = p.getPosition().y;
			float vx = p.getVelocity().x;
			float vy = p.getVelocity().y;
			final GameMode gj = target.getGame().getMode();
			List list = target.getBehavior().getTargets();
			for(int i = 0; i < list.size(); i++) {
				PlacementSettings ke = (PlacementSettings)list.get(i);
				if(gj.canTargetEntity(plane, ke.target) == false) {
					continue;
				}
				float ax = ke.target.getPosition().x;
				float ay = ke.target.getPosition().y;
				float bx = ke.target.getVelocity().x;
				float by = ke.target.getVelocity().y;
				// Example: a target radius2 of 6 gives 100, and the squared distance is compared
				// against 10000 to skip the square root.
				float f = 47f * 2 + ke.target.getRadius2();
				if(MathUtils.squaredDistance(px, py, ax, ay) < f * f) {
					// Positive when the mine is closing on the target relative to the target's
					// motion. Only the non-closing case can return true.
					boolean parallel = (ax - px) * (vx - bx) + (ay - py) * (vy - by) > 0;
					if(!parallel) {
						// the speed threshold depends on the difficulty
						float f1 = 0;
						switch(owner.difficulty) {
							case EASY:
								f1 = 0.64F;
								break;
							case MEDIUM:
								f1 = 0.54F;
								break;
							case HARD:
								f1 = 0.35F;
								break;
							case EXPERT:
								f1 = 0.0F;
								break;
							default:
								break;
						}
						// The comparison is strict, so at EXPERT a speed factor of exactly 0 does
						// not pass.
						if(this.owner.speedFactor > f1) { 
							return true;
						}
					}
				}
			}
			// Inside the world's bounds the mine needs more than TURN_LIMIT speed. Outside them this always
			// returns true.
			if(target.getGame().getWorld().getBounds().containsPoint(px, py)) {
				if(!(p.getMovement().getElapsed() > PlaneAiController.TURN_LIMIT)) {
					return false;
				}
			}
			return true;
		}
		return super.isBusy();
	}
}
