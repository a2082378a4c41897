package unnamed;

import java.util.Comparator;

/**
 * Orders the scoreboard's players by level, highest first; players of the same level by their
 * display name.
 */
class LevelOrderComparator implements Comparator {
	public int compareByLevel(PlayerSlot p1, PlayerSlot p2) {
		// p2 minus p1 puts higher levels first: levels 5 and 3 give -2, so level 5 sorts earlier.
		int diff = p2.getPlayer().getLevel().getNumber() - p1.getPlayer().getLevel().getNumber();
		if (diff != 0) {
			return diff;
		}
		// A tie falls back to String.compareTo, which is case-sensitive.
		return p1.getDisplayName().compareTo(p2.getDisplayName());
	}

	public int compare(Object p1, Object p2) {
		return compareByLevel((PlayerSlot) p1, (PlayerSlot) p2);
	}
}
