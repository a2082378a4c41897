/*
 * Holds a name, label, count and raw item list for an ImageCache owner. toString returns only the
 * list's string form and ignores name, label and count.
 */
package unnamed;

import java.util.List;

class ResultGroup {
    String name;
    String label;
    int count;
    List items;

    final ImageCache owner;

    public ResultGroup(ImageCache owner, String name, String label, int count, List items) {
        this.owner = owner;
        this.name = name;
        this.label = label;
        this.count = count;
        this.items = items;
    }

    public String toString() {
        return items.toString();
    }
}
