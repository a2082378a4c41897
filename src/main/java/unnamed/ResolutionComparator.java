package unnamed;

import java.util.Comparator;

import org.lwjgl.opengl.DisplayMode;

/**
 * Compares two resolution objects by size.
 */
class ResolutionComparator implements Comparator {
	/**
	 * Compares mode objects by dimension.
	 * 
	 * @param a
	 *            First mode
	 * @param b
	 *            Second mode
	 * @return the difference between resolutions
	 */
	public int compareModes(final DisplayMode a, final DisplayMode b) {
		// b minus a makes the sort descending: widest first, then tallest first among equal
		// widths.
		int result = b.getWidth() - a.getWidth();
		if (result == 0) {
			result = b.getHeight() - a.getHeight();
		}
		return result;
	}

	/**
	 * Compares resolution objects by dimension.
	 * 
	 * @param a
	 *            First mode
	 * @param b
	 *            Second mode
	 * @return the difference between resolutions
	 */
	public int compare(final Object a, final Object b) {
		return compareModes((DisplayMode) a, (DisplayMode) b);
	}
}
