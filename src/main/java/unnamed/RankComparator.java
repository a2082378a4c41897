/*
 * Orders Slot objects by ascending minDistance for sorting. Equal distances compare as 0, and any
 * non-Slot argument fails the cast in compare.
 */
package unnamed;

import java.util.Comparator;

class RankComparator implements Comparator {
	final FileDownloadManager owner;

	RankComparator(FileDownloadManager owner) {
		this.owner = owner;
	}

	public int compareByPriority(Slot ds1, Slot ds2) {
		if (ds1.minDistance < ds2.minDistance) {
			return -1;
		} else if (ds1.minDistance == ds2.minDistance) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object arg0, Object arg1) {
		return compareByPriority((Slot) arg0, (Slot) arg1);
	}
}
