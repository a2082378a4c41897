/*
 * Orders scored items by their windows, using the window manager's window ordering.
 */
package unnamed;

import java.util.Comparator;

class ValueComparator implements Comparator {
  final WindowManager config;

  ValueComparator(WindowManager config) {
    this.config = config;
  }

  public int compareEntries(ScoredItem first, ScoredItem second) {
    return config.windowOrder.compare(first.getWindow(), second.getWindow());
  }

  public int compare(Object first, Object second) {
    return compareEntries((ScoredItem) first, (ScoredItem) second);
  }
}
