/*
 * A growable stack of int key/value pairs held in two parallel arrays, plus a read cursor that
 * moves separately from the top. pop and pushSorted only move top down and never clear entries.
 * last records the index of the latest push, so rewind can restore top to last and reset the
 * cursor to 0. The stored pairs can then be walked upward with keyAtCursor, valueAtCursor,
 * nextValue and advance.
 */
package unnamed;

import org.apache.log4j.Logger;

final class Chain
{
    private static final Logger LOG;
    private int[] keys;
    private int[] values;
    /**
     * Index of the top pair, or -1 when the stack is empty.
     */
    private int top;
    private int cursor;
    /**
     * Index written by the latest push. pop leaves it unchanged, so rewind can bring popped
     * entries back.
     */
    private int last;
    
    public Chain(final int capacity) {
        this.top = -1;
        this.cursor = 0;
        this.last = -1;
        this.keys = new int[capacity];
        this.values = new int[capacity];
    }
    
    public Chain() {
        this(4);
    }
    
    public void push(final int key, final int value) {
        if (this.keys.length != this.values.length) {
            Chain.LOG.info("Diff lengths? " + this.keys.length + " != " + this.values.length);
        }
        // top is raised before the check. With the default capacity of 4, the fifth push makes top
        // 4, and both arrays double to length 8.
        if (this.keys.length <= ++this.top) {
            this.keys = this.grow(this.keys);
            this.values = this.grow(this.values);
        }
        this.keys[this.top] = key;
        this.values[this.top] = value;
        this.last = this.top;
    }
    
    // Pushes only increasing keys, first popping entries whose value is not below the new one.
    public void pushSorted(final int key, final int value) {
        // Example: with (5,9) on top, pushSorted(5,1) is ignored. pushSorted(7,4) pops (5,9),
        // because 9 >= 4, and then pushes (7,4).
        if (!this.isEmpty() && key <= this.peekKey()) {
            return;
        }
        while (!this.isEmpty() && this.peekValue() >= value) {
            this.pop();
        }
        this.push(key, value);
    }
    
    public boolean isEmpty() {
        return this.top < 0;
    }
    
    public boolean hasMany() {
        return this.top > 0;
    }
    
    public void clear() {
        this.top = -1;
        this.last = -1;
    }
    
    /**
     * Requires a non-empty stack. peekPreviousKey also requires hasMany to be true.
     */
    public int peekKey() {
        return this.keys[this.top];
    }
    
    public int peekPreviousKey() {
        return this.keys[this.top - 1];
    }
    
    public int peekValue() {
        return this.values[this.top];
    }
    
    public void pop() {
        --this.top;
    }
    
    public void rewind() {
        this.cursor = 0;
        this.top = this.last;
    }
    
    public boolean isPastEnd() {
        return this.cursor > this.last;
    }
    
    public boolean hasNext() {
        // True while a pair exists above the cursor, which is the pair nextValue reads.
        return this.cursor < this.last;
    }
    
    public int keyAtCursor() {
        return this.keys[this.cursor];
    }
    
    public int nextValue() {
        return this.values[this.cursor + 1];
    }
    
    public int valueAtCursor() {
        return this.values[this.cursor];
    }
    
    public void advance() {
        ++this.cursor;
    }
    
    private int[] grow(final int[] array) {
        final int[] source = array;
        final int[] grown = new int[array.length * 2];
        System.arraycopy(source, 0, grown, 0, source.length);
        return grown;
    }
    
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf(this.top) + "," + this.cursor + "," + this.last + ": ");
        // Prints up to last rather than top, so popped but unoverwritten pairs still appear.
        for (int i = 0; i <= this.last; ++i) {
            sb.append(String.valueOf(this.keys[i]) + "," + this.values[i] + "  ");
        }
        return sb.toString();
    }
    
    static {
        LOG = Logger.getLogger(Chain.class);
    }
}
