/*
 * Orders windows by z-order. The manager's focused window is raised by one, or by three if it is
 * modal; for example, a focused modal window at 5 sorts as 8, above an unfocused window at 7.
 */
package unnamed;

import java.util.Comparator;

class NodeComparator implements Comparator {
  final WindowManager owner;

  NodeComparator(WindowManager manager) {
    this.owner = manager;
  }

  public int compareNodes(UiWindow first, UiWindow second) {
    int firstOrder = first.getZOrder();
    if(first == this.owner.focusedWindow) {
      ++firstOrder;
      if(first.isModal()) {
        firstOrder += 2;
      }
    }

    int secondOrder = second.getZOrder();
    if(second == this.owner.focusedWindow) {
      ++secondOrder;
      if(second.isModal()) {
        secondOrder += 2;
      }
    }

    return firstOrder - secondOrder;
  }

  public int compare(Object first, Object second) {
    return this.compareNodes((UiWindow)first, (UiWindow)second);
  }
}
