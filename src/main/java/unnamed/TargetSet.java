package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The planes a bomber can lock on to this tick: living planes it may attack within 448 units,
 * the reach of its rear firing area (Bomber.HULL_POLY).
 */
class TargetSet {
	private static final float RANGE = 448.0f;

	private final Bomber owner;
	private final List<Plane> candidates = new ArrayList<Plane>();

	TargetSet(Bomber owner) {
		this.owner = owner;
	}

	public void update() {
		// The list is rebuilt each update, so removals by callers last only until then.
		candidates.clear();
		List<Plane> planes = owner.getGame().getClientState().getUnits();
		for (int i = 0; i < planes.size(); i++) {
			Plane plane = planes.get(i);
			if (plane.isAlive() && plane.isTargetable()
					&& owner.getGame().getMode().canTargetEntity(owner, plane)
					&& owner.getPosition().distanceSquared(plane.getPosition()) < RANGE * RANGE) {
				candidates.add(plane);
			}
		}
	}

	/**
	 * This tick's candidates; the caller may remove from the list until the next update.
	 */
	public List<Plane> getCandidates() {
		return candidates;
	}
}
