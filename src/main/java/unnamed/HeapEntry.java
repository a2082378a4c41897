package unnamed;

/**
 * An entry in a heap.
 */
public class HeapEntry {

  /**
   * The value.
   */
  Object value;

  /**
   * The index of this entry, or the next free entry if this entry is unused.
   */
  int index;
}
