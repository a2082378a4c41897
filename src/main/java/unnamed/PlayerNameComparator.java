package unnamed;

import java.util.Comparator;

/**
 * Comparator which compares two player slots according to their player name.
 */
class PlayerNameComparator implements Comparator
{
    /**
     * The command is stored but plays no part in the ordering.
     */
    PlayerNameComparator(ListPlayersCommand owner)
    {
        super();
        this.owner = owner;
    }

    final ListPlayersCommand owner;

    /**
     * Compares two players by their name.
     * @param p1 Player slot 1.
     * @param p2 Player slot 2.
     * @return The ordering.
     */
    public int compareByName(PlayerSlot p1, PlayerSlot p2)
    {
        // The ordering is case-sensitive and follows String.compareTo.
        return p1.getDisplayName().compareTo(p2.getDisplayName());
    }

    public int compare(Object p1, Object p2)
    {
        // Casts, so anything but a PlayerSlot throws ClassCastException.
        return compareByName((PlayerSlot)p1, (PlayerSlot)p2);
    }
}
