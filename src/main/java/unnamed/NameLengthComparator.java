/*
 * Orders RegexMaskers by regex length, longest first; subtracting two non-negative lengths cannot
 * overflow.
 */
package unnamed;

import java.util.Comparator;

class NameLengthComparator implements Comparator {
	public int compareNameLength(RegexMasker rm1, RegexMasker rm2) {
		return rm2.getRegex().length() - rm1.getRegex().length();
	}

	public int compare(Object rm1, Object rm2) {
		return compareNameLength((RegexMasker) rm1, (RegexMasker) rm2);
	}
}
