package unnamed;

/** 
 * Data structure that acts as a fixed size ring of elements. 
 */
public class RingBuffer {
    /** The current head of the queue, where next elements will be inserted. */
    private int head;
    
    /** The elements. */
    private Object[] items;
    
    /** Whether the ring is filled or not. */
    private boolean full;

    /**
     * Creates a new ring buffer with the given number of elements.
     * @param size The size of the ring buffer.
     */    
    public RingBuffer(final int size) {
        // The size must be positive; add throws on an empty array.
        this.items = new Object[size];
    }

    /**
     * Adds an element to the queue.
     * @param item The item to add.
     */
    public void add(final Object item) {
        // Once full, each add overwrites the oldest item, the slot at head.
        this.items[head++] = item;
        
        if (head == items.length) {
            head = 0;
            full = true;
        }
    }
    
    /**
     * Adds a new item to the ring buffer, and returns the item that it replaced.
     * @param o The item to add.
     * @return The item that was replaced.
     */
    public Object replaceOldest(final Object o) {
        // Before the ring is full, head points to an empty slot, so the result is null.
        final Object oldOldest= this.items[head];
        add(o);
        return oldOldest;
    }
    
    /**
     * Translate an index from being relative to the oldest element in the ring buffer
     * to an index that works correctly with the internal array.
     * @param i The index in the items.
     * @return The transformed index, to use with {@code getItems()}.
     */
    public int wrapIndex(final int i) {
        int tempIndex = i;
        // Before the ring fills the oldest item is at index 0, so the index needs no shift.
        if (full) {
            tempIndex += this.head;
            if (tempIndex >= items.length) {
                tempIndex -= items.length;
            }
        }
        return tempIndex;
    }

    /**
     * Answers whether the buffer is full.
     * @return If the buffer is full.
     */
    public boolean isFull() {
        return this.full;
    }
    
    /**
     * Returns the current size of the ring buffer.
     * @return The size of the buffer.
     */
    public int size() {
        // Until the ring first wraps, the count of items equals head.
        return this.full ? this.items.length : this.head;
    }

    /**
     * Gets the internally managed array of items. This should not generally be subject to 
     * manipulations by an external party.
     * @return The raw items.
     */
    public Object[] getItems() {
        return this.items;
    }
}
