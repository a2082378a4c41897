/*
 * Scores a plane by its kill streak when getOwnerStats() matches the given plane type, and zero
 * otherwise.
 */
package unnamed;

class ObjectIdResolver extends ScoreProvider {
	private final PlaneType planeType;

	ObjectIdResolver(PlaneType planeType) {
		this.planeType = planeType;
	}

	@Override
	public int getScore(Plane plane) {

		if(plane.getOwnerStats() != planeType) {
			return 0;
		}

		return plane.getKillStreak();
	}
}
