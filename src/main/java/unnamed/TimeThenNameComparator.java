/*
 * Orders server records newest timestamp first, breaking ties by name in ascending string order.
 */
package unnamed;

import java.util.Comparator;

class TimeThenNameComparator implements Comparator {
    public int compareEntries(ServerRecord left, ServerRecord right) {
        // Example: left 100, right 200 gives diff 100, so it returns 1 and left sorts after the
        // newer right.
        long diff = right.getTimestamp() - left.getTimestamp();

        // Returning only the sign avoids casting a long difference to int, which could wrap and
        // flip the order.
        if (diff > 0)
            return 1;

        if (diff < 0)
            return -1;

        return left.getName().compareTo(right.getName());
    }

    /**
     * Untyped entry point; non-ServerRecord arguments throw ClassCastException, and a null name
     * throws on tie.
     */
    public int compare(Object o1, Object o2) {
        return compareEntries((ServerRecord) o1, (ServerRecord) o2);
    }
}
