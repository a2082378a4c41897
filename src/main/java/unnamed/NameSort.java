package unnamed;

import java.util.Comparator;

/**
 * Orders the map names listed by listMaps alphabetically, ignoring case.
 */
class NameSort implements Comparator
{
    NameSort(ListMapsCommand owner)
    {
        super();
        this.owner = owner;
    }

    final ListMapsCommand owner;

    public int compare(Object first, Object second)
    {
        // Both arguments are cast to String, so a name of any other type throws
        // ClassCastException.
        return ((String) first).compareToIgnoreCase((String) second);
    }
}
