/*
 * Orders dimension providers by area, largest first. For areas 100 and 40, compare returns 40 −
 * 100 = −60, so the area-100 provider sorts ahead.
 */
package unnamed;

import java.util.Comparator;

class DescendingScoreComparator implements Comparator {
    public int compareByScore(DimensionProvider bound1, DimensionProvider bound2) {
        return TexturePacker.area(bound2) - TexturePacker.area(bound1);
    }

    public int compare(Object bound1, Object bound2) {
        return compareByScore((DimensionProvider) bound1, (DimensionProvider) bound2);
    }
}
