package unnamed;

import java.util.Comparator;

class ScoreComparator implements Comparator
{
    final SessionChooserPanel owner;

    ScoreComparator(SessionChooserPanel panel)
    {
        this.owner = panel;
    }

    /**
     * Compares two widgets by the x coordinate of their bounds. The
     * difference is scaled by 100 before rounding.
     *
     * @param widget1 the first widget to be compared.
     * @param widget2 the second widget to be compared.
     * @return comparison index.
     */
    public int compareByScore(BaseWidget widget1, BaseWidget widget2)
    {
        // Scaling by 100 keeps small differences from rounding to zero; for example, minX values
        // of 1.004 and 1.0 give round(0.4) = 0, while 1.01 gives 1. Large differences can overflow
        // int.
        return Math.round(100.0F * (widget1.getBounds().left - widget2.getBounds().left)
            );
    }

    public int compare(Object o1, Object o2)
    {

        return compareByScore((BaseWidget) o1, (BaseWidget) o2);
    }
}
