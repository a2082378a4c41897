/*
 * Orders MapView objects ascending by the value of renderChildren(); compare casts both arguments
 * to MapView.
 */
package unnamed;

import java.util.Comparator;

/** Orders geometry by its layer. */
class MapViewLayerComparator implements Comparator
{
    public int compareValues(MapView sprite1, MapView sprite2)
    {
        // Signum maps any difference to -1, 0 or 1.
        return (int)Math.signum(sprite1.renderChildren()-sprite2.renderChildren());
    }

    public int compare(Object o, Object o1)
    {
        return compareValues((MapView) o, (MapView) o1);
    }
}
