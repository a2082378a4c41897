package unnamed;

/**
 * One cell of an IndexMap: the separator count and valid pair count found for a pair of points.
 */
final class CellData {
    int separators;
    int validPairs;

    /**
     * Overwrites both counts together, so one cell object can be reused.
     */
    public void set(int separators, int validPairs) {
        this.separators = separators;
        this.validPairs = validPairs;
    }
}
