/*
 * A ring buffer addressed by absolute index. offset counts the items pushed out once the ring is
 * full, so index offset maps to the oldest held item and offset+length()-1 maps to the newest.
 */
package unnamed;

public class IndexedRingBuffer {
   int offset = 0;
   final RingBuffer ring;
   final Object[] items;

   public IndexedRingBuffer(int capacity) {
      this.ring = new RingBuffer(capacity);
      this.items = this.ring.getItems();
   }

   public Object push(Object frame) {
      if(this.ring.isFull()) {
         ++this.offset;
      }

      return this.ring.replaceOldest(frame);
   }

   public Object get(int index) {
      // Indexes that have already been overwritten, or not yet pushed, return null. For example,
      // capacity 3 after 5 pushes has offset 2, so get(1) is null and get(2) through get(4) are
      // held.
      if(index < this.offset) {
         return null;
      } else if(index >= this.offset + this.length()) {
         return null;
      } else {
         index = this.ring.wrapIndex(index - this.offset);
         return this.items[index];
      }
   }

   public int length() {
      return this.ring.size();
   }

   public int getOffset() {
      return this.offset;
   }
}
