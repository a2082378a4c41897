/*
 * Keeps per-row distance tables for an encoder built on DistanceDecoder. Each of 16 rows owns 272
 * ints in one 4352-entry array, since 16 * 272 = 4352. Each encode with a row decrements that
 * row's counter, and when it reaches zero the row's table is recomputed and the counter reset to
 * currentValue. setValue must be called before refreshAll, since refresh uses currentValue both
 * for the table and as the new count.
 */
package unnamed;

import java.io.IOException;

class TileBuffer extends DistanceDecoder {
    int[] cache = new int[4352];

    int currentValue;

    int[] counters = new int[16];

    final Encoder owner;

    TileBuffer(Encoder decoderOwner) {
         super(decoderOwner);
         this.owner = decoderOwner;
    }

    public void setValue(int val) {
         this.currentValue = val;
    }

    /**
     * Row-major lookup: row 2 and index 5 read cache[2 * 272 + 5] = cache[549].
     */
    public int getSlot(int index, int row) {
         return this.cache[row * 272 + index];
    }

    void refresh(int index) {
         // Here the argument is the row: its table is written starting at index * 272.
         getDistances(index, this.currentValue, this.cache, index * 272);
         this.counters[index] = this.currentValue;
    }

    public void refreshAll(int count) {
         for(int i = 0; i < count; ++i) {
              this.refresh(i);
         }
    }

    @Override
    public void encode(RangeEncoder encoder, int symbol, int row) throws IOException {
         super.encode(encoder, symbol, row);
         --this.counters[row];
         if(this.counters[row] == 0) {
              this.refresh(row);
         }

    }
}
