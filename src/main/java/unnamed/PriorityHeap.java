package unnamed;

import java.util.Comparator;

/**
 * A memory-efficient array-based binary heap implementation.
 */
class PriorityHeap extends CollectionAdapter {

  /**
   * The heap from node counters to referenced entries.
   */
  Counter nodes[];

  /**
   * The array of indexed entries.
   */
  HeapEntry entries[];

  /**
   * The number of elements in the heap.
   */
  int size = 0;

  /**
   * The array capacity.
   */
  int capacity = 32;

  /**
   * The index of the first-unused entry on the free list.
   */
  int freeHead;

  /**
   * Whether the heap property is satisfied already or not.
   */
  boolean heapified;

  /**
   * Holds the owner passed to the constructor.
   */
  Comparator owner;

  /**
   * Constructs an empty heap.
   */
  public PriorityHeap(Comparator owner) {
    nodes = new Counter[capacity + 1];
    for (int i = 0; i < nodes.length; i++) {
      nodes[i] = new Counter();
    }
    entries = new HeapEntry[capacity + 1];
    for (int i = 0; i < entries.length; i++) {
      entries[i] = new HeapEntry();
    }
    heapified = false;
    freeHead = 0;
    this.owner = owner;

    // Initialize the first entry
    nodes[1].count = 1;
    entries[1].value = null;

  }

  /**
   * Resets this heap.
   */
  @Override
  void reset() {
    entries = null;
    nodes = null;
  }

  /**
   * Sift the given node down through the heap.
   * 
   * @param node The node.
   */
  void siftDown(int node) {
    final Counter[] nodes = this.nodes;
    final HeapEntry[] entries = this.entries;
    final int value = nodes[node].count;
    while (true) {
      int left = node << 1;
      // Moves to the right child when sameEntry holds for the pair, and only when that child
      // exists.
      if (left < size && sameEntry(entries[nodes[left + 1].count].value,
          entries[nodes[left].count].value)) {
        left++;
      }
      int leftValue = nodes[left].count;
      // Children are read from node numbers up to size, so nodes[size] must always be valid.
      if (left <= size && !sameEntry(entries[value].value,
          entries[leftValue].value)) {
        // Shift the child node up
        nodes[node].count = leftValue;
        entries[leftValue].index = node;
        node = left;
      } else {
        // If the safe node is found, mark it as insertion position and break
        break;
      }
    }
    nodes[node].count = value;
    entries[value].index = node;
  }

  /**
   * Sift the given node up through the heap.
   * 
   * @param node The node.
   */
  void siftUp(int node) {
    final Counter[] nodes = this.nodes;
    final HeapEntry[] entries = this.entries;
    int value = nodes[node].count;
    while (true) {
      int parent = node >> 1;
      int parentValue = nodes[parent].count;
      if (parent == 0
          || sameEntry(entries[parentValue].value, entries[value].value)) {
        break;
      }
      // Shift parent node, starting with the root as the top node
      nodes[node].count = parentValue;
      entries[parentValue].index = node;
      node = parent;
    }
    nodes[node].count = value;
    entries[value].index = node;
  }

  /**
   * Reheapifies all nodes.
   */
  @Override
  boolean hasNext() {
    // Full bottom-up rebuild; until it runs, inserts skip sifting and the order is not maintained.
    for (int i = size; i >= 1; i--) {
      siftDown(i);
    }
    heapified = true;
    return true;
  }

  /**
   * Adds a value to this heap.
   * 
   * @param value The value to add.
   */
  @Override
  int indexOf(Object value) {
    // Expand the capacity if necessary
    int node = ++size;
    // Grows when a child of the new node could exceed capacity, doubling it: 32 becomes 64.
    if (node * 2 > capacity) {
      Counter[] oldNodes = nodes;
      HeapEntry[] oldEntries = entries;

      capacity <<= 1;
      Counter[] newNodes = new Counter[capacity + 1];
      System.arraycopy(this.nodes, 0, newNodes, 0, this.nodes.length);
      for (int i = this.nodes.length; i < newNodes.length; i++) {
        newNodes[i] = new Counter();
      }
      nodes = newNodes;
      if (nodes == null) {
        nodes = oldNodes;
        return Integer.MAX_VALUE;
      }
      HeapEntry[] newEntries = new HeapEntry[capacity + 1];
      System.arraycopy(this.entries, 0, newEntries, 0, this.entries.length);
      for (int i = this.entries.length; i < newEntries.length; i++) {
        newEntries[i] = new HeapEntry();
      }
      entries = newEntries;
      if (entries == null) {
        entries = oldEntries;
        return Integer.MAX_VALUE;
      }
    }

    // Obtain the index for the new entry
    int index;
    // Reuses a freed entry slot when one exists so entry indexes stay stable for removeAt.
    if (freeHead == 0) {
      index = node;
    } else {
      index = freeHead;
      freeHead = entries[index].index;
    }
    // Link the node to the new entry
    nodes[node].count = index;

    entries[index].index = node;
    entries[index].value = value;

    // Sift up the node
    if (heapified) {
      siftUp(node);
    }

    // Return the index of the entry
    return index;
  }

  /**
   * Removes an entry from the head of the heap.
   */
  @Override
  Object next() {
    final Counter[] nodes = this.nodes;
    final HeapEntry[] entries = this.entries;

    // Obtain the entry
    int index = nodes[1].count;
    Object result = entries[index].value;

    // On an empty heap this returns the value at entry 1 and changes nothing.
    if (size > 0) {
      // Re-set the top node
      nodes[1].count = nodes[size].count;
      entries[nodes[1].count].index = 1;
      entries[index].value = null;

      entries[index].index = freeHead;
      freeHead = index;

      // Sift down the top node
      if (--size > 0) {
        siftDown(1);
      }
    }
    return result;
  }

  /**
   * Removes an entry from where it is located in the heap.
   * 
   * @param entry The entry to remove.
   */
  @Override
  void removeAt(int entry) {
    final Counter[] nodes = this.nodes;
    final HeapEntry[] entries = this.entries;

    int node = entries[entry].index;

    nodes[node].count = nodes[size].count;

    entries[nodes[node].count].index = node;
    size--;
    if (node <= size) {
      // Sifts up when the moved node breaks the order with its parent, otherwise down.
      if (node > 1
          && !sameEntry(entries[nodes[node >> 1].count].value,
              entries[nodes[node].count].value)) {
        siftUp(node);
      } else {
        siftDown(node);
      }
    }
    // The removed slot goes to the head of the free list for reuse by indexOf.
    entries[entry].value = null;
    entries[entry].index = freeHead;
    freeHead = entry;
  }

  /**
   * Returns the head element without removing it from the heap.
   * 
   * @return The head value.
   */
  @Override
  Object peek() {
    return entries[nodes[1].count].value;
  }

  boolean isEmpty() {
    if (size == 0) {
      return true;
    }
    return false;
  }
}
