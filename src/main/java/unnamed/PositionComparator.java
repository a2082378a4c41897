package unnamed;

import java.util.Comparator;

/**
 * Private helper comparator
 */
class PositionComparator implements Comparator
{
    /**
     * Orders widgets by the y value of their position.
     * 
     * @param r1 the first widget
     * @param r2 the second widget
     * @return the position y of r1 minus the position y of r2
     */
    public int comparePositions(Widget r1, Widget r2)
    {
        // Subtraction suits screen-sized coordinates; huge values of opposite sign would overflow.
        return r1.getPosition().y - r2.getPosition().y;
    }

    public int compare(Object o, Object o1)
    {
        return comparePositions((Widget) o, (Widget) o1);
    }
}
