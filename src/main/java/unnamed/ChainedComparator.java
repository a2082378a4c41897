/*
 * Orders objects by trying comparators in list order and returning the first nonzero result;
 * comparators are copied into an internal list, which setComparators replaces wholesale.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

public class ChainedComparator implements Comparator
{
   private ArrayList comparators = new ArrayList();

   public ChainedComparator(Collection comparators)
   {
      this.comparators.addAll(comparators);
   }

   public int compare(Object o1, Object o2)
   {
      for (int i = 0; i < comparators.size(); i++)
      {
         int result = ((Comparator) comparators.get(i)).compare(o1, o2);
         if (result != 0)
            return result;
      }
      // All comparators tied, or none were given.
      return 0;
   }

   public void setComparators(Collection comparators)
   {
      this.comparators.clear();
      this.comparators.addAll(comparators);
   }
}
