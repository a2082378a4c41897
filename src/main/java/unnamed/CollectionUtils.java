package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Utility methods for Java collections.
 * 
 */
public class CollectionUtils {
  /**
   * Groups the items of a collection into lists keyed by the result of the
   * given Transformer.
   * 
   */
  public static Map groupBy(Transformer mapper, Collection c) {
    // Each list keeps its items in iteration order. Keys must give consistent hashCode and equals.
    Map map = new HashMap();
    for (Iterator i = c.iterator(); i.hasNext();) {
      Object item = i.next();
      Object key = mapper.transform(item);
      List l = (List) map.get(key);
      if (l == null) {
        l = new ArrayList();
        map.put(key, l);
      }
      l.add(item);
    }
    return map;
  }

  /**
   * Same as groupBy(), except the result is a TreeMap sorted by the keys'
   * natural ordering.
   */
  public static TreeMap groupByOrdered(Transformer mapper, Collection c) {
    Map map = groupBy(mapper, c);
    // Keys must be mutually Comparable and not null, or the TreeMap throws.
    return new TreeMap(map);
  }

  /**
   * creates a set of the objects in the given collection using the mapper.
   */
  public static Set mapToSet(Collection c, Transformer mapper) {
    // Duplicate mapped values appear once.
    Set s = new HashSet();
    for (Iterator i = c.iterator(); i.hasNext();) {
      Object item = i.next();
      Object key = mapper.transform(item);
      s.add(key);
    }
    return s;
  }

  /**
   * Filters the given collection, returning a list of objects consisting of all
   * items accepted by the given filter.
   */
  public static List filter(Collection c, ObjectFilter filter) {
    List ret = new ArrayList();
    for (Iterator i = c.iterator(); i.hasNext();) {
      Object o = i.next();
      if (filter.accepts(o)) {
        ret.add(o);
      }
    }
    return ret;
  }

  /**
   * Returns a list of objects.
   */
  public static List listOf(Object... objects) {
    List l = new ArrayList(objects.length);
    for (int i = 0; i < objects.length; i++) {
      l.add(objects[i]);
    }
    return l;
  }

  /** Shuffles the list in place. */
  public static void shuffle(List list) {
    int sz = list.size();
    for (int i = 0; i < sz; i++) {
      // Picks a random position from i to the end (Fisher-Yates). MathUtils.randomInt(n) must give
      // values 0 to n-1.
      int newPos = i + MathUtils.randomInt(sz - i);
      Object tmp = list.get(i);
      list.set(i, list.get(newPos));
      list.set(newPos, tmp);
    }
  }

}
