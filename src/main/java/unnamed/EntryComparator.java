package unnamed;

import java.util.Comparator;

class EntryComparator implements Comparator {
   public int compareEntries(final ListEntry a, final ListEntry b) {
      // Nulls sort before any entry. Two nulls, or the same reference twice, compare as equal.
      if (a == b) {
         return 0;
      } else if (a == null) {
         return -1;
      } else if (b == null) {
         return 1;
      } else {
         MaskData mask1 = a.getMask();
         MaskData mask2 = b.getMask();
         // Entries are ranked by mask kind: textured = 0, built-in = 1, other = 2. Lower ranks
         // sort first.
         int result = ((mask1.getTexture() != null) ? 0 : (mask1.isBuiltIn() ? 1 : 2))
                 - (((mask2.getTexture() != null) ? 0 : (mask2.isBuiltIn() ? 1 : 2)));
         if (result == 0) {
            // Ties are broken by name, ignoring case, and then by source id.
            result = a.getName().compareToIgnoreCase(b.getName());
         }

         if (result == 0) {
            result = a.getSource().getId().compareTo(b.getSource().getId());
         }

         return result;
      }
   }

   public int compare(Object a, Object b) {
      return compareEntries((ListEntry) a, (ListEntry) b);
   }
}
