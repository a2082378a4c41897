/*
 * Sorts player slots by client score from highest to lowest, reading each score through the owner
 * Config.
 */
package unnamed;

import java.util.Comparator;

class DescendingValueComparator implements Comparator {
	final Config owner;

	DescendingValueComparator(Config owner) {
		this.owner = owner;
	}

	public int compare(PlayerSlot o1, PlayerSlot o2) {
		double a = this.owner.getClientScore(o1);
		double b = this.owner.getClientScore(o2);
		if (a > b) {
			return -1;
		}
		if (a < b) {
			return 1;
		}
		// Equal scores, and any comparison with NaN, fall through to 0.
		return 0;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compare((PlayerSlot) arg0, (PlayerSlot) arg1);
	}
}
