/*
 * Orders unlockables by level, adding 2000 for green perks and 3000 for blue perks. Plain perks
 * sort first, then green, then blue, as long as levels differ by less than 1000.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

class PerkComparator implements Comparator {
   final List greenPerks;
   final List bluePerks;
   final DemoBuyNowPanel panel;

   PerkComparator(DemoBuyNowPanel panel) {
      this.panel = panel;
      this.greenPerks = (List)Catalog.byType.get(TrophyType.PERK_GREEN);
      this.bluePerks = (List)Catalog.byType.get(TrophyType.PERK_BLUE);
   }

   public int comparePerks(Unlockable u1, Unlockable u2) {
      int ret = u1.getLevel();
      int ret2 = u2.getLevel();
      if(this.greenPerks.contains(u1)) {
         ret += 2000;
      }

      if(this.greenPerks.contains(u2)) {
         ret2 += 2000;
      }

      if(this.bluePerks.contains(u1)) {
         ret += 3000;
      }

      if(this.bluePerks.contains(u2)) {
         ret2 += 3000;
      }

      // Example: plain level 10 against green level 1 gives 10 - 2001 = -1991, so the plain perk
      // sorts first. A perk in both lists gets 5000 added.
      return ret - ret2;
   }

   public int compare(Object o1, Object o2) {
      Unlockable u1 = (Unlockable)o1;
      Unlockable u2 = (Unlockable)o2;
      return this.comparePerks(u1, u2);
   }
}
