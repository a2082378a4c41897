/*
 * Orders commands by name, ignoring case.
 */
package unnamed;

import java.util.Comparator;

class NameComparator implements Comparator {
  public int compareNames(Command first, Command second) {
    return first.getName().compareToIgnoreCase(second.getName());
  }

  public int compare(Object first, Object second) {
    return compareNames((Command) first, (Command) second);
  }
}
