/*
 * Orders entries by status rank, then by name ignoring case, then by vapor id, with null entries
 * sorted before all others.
 */
package unnamed;

import java.util.Comparator;

class EntryComparator implements Comparator {
   public int compareEntries(final EditableState a, final EditableState b) {
      // The identity test also covers two nulls; a single null sorts first.
      if (a == b) {
         return 0;
      } else if (a == null) {
         return -1;
      } else if (b == null) {
         return 1;
      } else {
         HostedGameInfo mask1 = a.getLayer();
         HostedGameInfo mask2 = b.getLayer();
         // Entries are ranked by status: in a game = 0, hosting a chat = 1, other = 2. Lower ranks
         // sort first.
         int result = ((mask1.getGameServerIp() != null) ? 0 : (mask1.isHostingChat() ? 1 : 2))
                 - (((mask2.getGameServerIp() != null) ? 0 : (mask2.isHostingChat() ? 1 : 2)));
         // Equal ranks fall back to the name, so two entries both in a game compare
         // alphabetically, and names differing only in case, such as "alice" and "Alice", tie
         // here.
         if (result == 0) {
            result = a.getName().compareToIgnoreCase(b.getName());
         }

         // Last tie-breaker, so distinct entries with the same rank and name still get a fixed
         // order.
         if (result == 0) {
            result = a.getInfo().getVaporId().compareTo(b.getInfo().getVaporId());
         }

         return result;
      }
   }

   /**
    * Raw Comparator bridge; anything other than EditableState fails the cast.
    */
   public int compare(Object a, Object b) {
      return compareEntries((EditableState) a, (EditableState) b);
   }
}
