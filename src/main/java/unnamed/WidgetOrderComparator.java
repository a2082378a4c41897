/*
 * Orders widgets by ascending y position and, when y is equal, by ascending x; comparing an
 * instance with itself returns 0 at once.
 */
package unnamed;

import java.util.Comparator;

class WidgetOrderComparator implements Comparator {
    public int compareWidgets(Widget e1, Widget e2) {
        if (e1 == e2)
            return 0;

        int cmp = e1.getPosition().y - e2.getPosition().y;
        if (cmp == 0)
            cmp = e1.getPosition().x - e2.getPosition().x;

        return cmp;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareWidgets((Widget) object1, (Widget) object2);
    }
}
