package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * List of key and value pairs.
 */
public class PairList {

  private List keys = new ArrayList();

  private List values = new ArrayList();

  /**
   * Returns all of the values of this list.
   * 
   * @return The list.
   */
  public List getValues() {
    // Returns the live list, so changes made through it affect this object.
    return values;
  }

  /**
   * Each entry is a new pair object, so later adds are not reflected.
   */
  public List toEntryList() {
    List list = new ArrayList();
    for (int i = 0; i < size(); i++) {
      list.add(getEntry(i));
    }
    return list;
  }

  /**
   * Returns the key/value pair at the given index.
   * 
   * @param index The index.
   * @return The pair.
   */
  public PairEntry getEntry(int index) {
    return new PairEntry(keys.get(index), values.get(index));
  }

  /**
   * Adds a key/val pair to this list
   * 
   * @param key The key.
   * @param value The value.
   */
  public void add(Object key, Object value) {
    keys.add(key);
    values.add(value);
  }

  /**
   * Clears all key/value pairs in this list.
   */
  public void clear() {
    keys.clear();
    values.clear();
  }

  /**
   * Returns the number of items in this list.
   * 
   * @return The size.
   */
  public int size() {
    return keys.size();
  }

  /**
   * Adds all key/value pairs from the given list.
   * 
   * @param pairs The pairs to copy.
   */
  public void addAll(PairList pairs) {
    // Copies the pairs in their original order.
    for (int i = 0; i < pairs.size(); i++) {
      keys.add(pairs.keys.get(i));
      values.add(pairs.values.get(i));
    }
  }
}
