/*
 * Orders Campaign values ascending by the lowest unlock level among their missions, looked up
 * through Campaign.BY_LABEL and Catalog.unlockables.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

class LayerComparator implements Comparator {
   final StatsMenu statsMenu2;

   LayerComparator(StatsMenu statsMenu) {
      statsMenu2 = statsMenu;
   }

   /**
    * Compares two layers based on their unlock ranks (the minimum level in the
    * layer)
    */
   public int compareLayers(Campaign layer1, Campaign layer2) {
      int minRank1 = minLevel(layer1);
      int minRank2 = minLevel(layer2);
      return minRank1 - minRank2;
   }

   private int minLevel(Campaign layer) {
      List missions = (List) Campaign.BY_LABEL.get(layer);
      // A campaign with no missions yields Integer.MAX_VALUE.
      int min = Integer.MAX_VALUE;
      for (int i = 0; i < missions.size(); ++i) {
         MissionLevel mission = (MissionLevel) missions.get(i);
         Unlockable unlockable = (Unlockable) Catalog.unlockables.get(mission);
         if (min > unlockable.getLevel()) {
            min = unlockable.getLevel();
         }
      }
      return min;
   }

   public int compare(Object p1, Object p2) {
      return compareLayers((Campaign) p1, (Campaign) p2);
   }
}
