package unnamed;

/**
 * A bomber's lock on one tracked plane: index counts the frames the plane has been in the
 * bomber's sights, count the frames since it was last seen (-1 while it is in sight).
 */
class SlotState {
	final Bomber owner;
	int index;
	int count;

	SlotState(Bomber owner) {
		this.owner = owner;
		// A new slot starts in sight, with index at 0.
		this.count = -1;
	}
}
