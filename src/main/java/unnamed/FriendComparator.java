/*
 * Sorts EditableState entries by a rank taken from their layer, then by name ignoring case, then
 * by vapor id. The raw compare method casts both arguments to EditableState.
 */
package unnamed;

import java.util.Comparator;

class FriendComparator implements Comparator
{
    // Orders by layer rank (owned, then shared, then plain), then by name, then by id.
    public int compareEntries(final EditableState first, final EditableState second) {
        // The rank is 2 when getGameServerIp is non-null, 1 when the layer hosts chat, and 0
        // otherwise. The result is the difference of the two ranks; for example, 0 - 2 gives -2.
        int result = ((first.getLayer().getGameServerIp() != null) ? 2 : (first.getLayer().isHostingChat() ? 1 : 0)) - ((second.getLayer().getGameServerIp() != null) ? 2 : (second.getLayer().isHostingChat() ? 1 : 0));
        if (result == 0) {
            result = first.getName().compareToIgnoreCase(second.getName());
        }
        if (result == 0) {
            // The vapor id breaks ties between entries with equal rank and names that match
            // ignoring case.
            result = first.getInfo().getVaporId().compareTo(second.getInfo().getVaporId());
        }
        return result;
    }

    public int compare(final Object first, final Object second) {
        return this.compareEntries((EditableState) first, (EditableState) second);
    }
}
