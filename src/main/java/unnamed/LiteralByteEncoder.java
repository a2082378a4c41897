/*
 * Range-coder model for literal bytes with 768 adaptive probabilities. Slots 1-255 form a binary
 * tree walked from the top bit down for plain literals. Slots 256-767 hold two more trees, used
 * while the literal's bits still agree with a match byte. encode and encodeMatched write a byte
 * bit by bit, getPrice estimates the cost using the same indexing, and reset fills the
 * probabilities through RangeEncoder.initProbs.
 */
package unnamed;

import java.io.IOException;

class LiteralByteEncoder {
   final BitIndexTable owner;
   short[] probs;

   LiteralByteEncoder(BitIndexTable owner) {
      this.owner = owner;
      probs = new short[768];
   }

   public void reset() {
      RangeEncoder.initProbs(probs);
   }

   public void encode(RangeEncoder encoder, byte lowByte) throws IOException {
      int select;
      // offset starts at 1 and appends each coded bit, so after k bits it is 2^k plus those bits;
      // bits 1,0,1 use slots 1, 3 and 6.
      for (int i = 7, offset = 1; i >= 0; --i, offset = (offset << 1) | select) {
         select = (lowByte >> i) & 1;
         encoder.encodeBit(probs, offset, select);
      }
   }

   public void encodeMatched(RangeEncoder encoder, byte highByte, byte lowByte) throws IOException {
      int offset = 1;
      int matchSelect = 1;
      for (int i = 7; i >= 0; --i) {
         int select = (lowByte >> i) & 1;
         int state = offset;
         // While the bits still match, use the match-specific probabilities.
         if (matchSelect != 0) {
            int matchBit = (highByte >> i) & 1;
            // Adds 256 when the match bit is 0 and 512 when it is 1, choosing one of the two
            // matched trees; the largest index, 255 + 512, is 767.
            state += (1 + matchBit) << 8;
            // After the first bit that differs from the match byte, the remaining bits use the
            // plain tree.
            matchSelect = matchBit == select ? 1 : 0;
         }
         encoder.encodeBit(probs, state, select);
         offset = (offset << 1) | select;
      }
   }

   public int getPrice(boolean matchLow, byte highByte, byte lowByte) {
      int price = 0;
      int offset = 1;
      int i = 7;
      if (matchLow) {
         for (; i >= 0; --i) {
            int highBit = (highByte >> i) & 1;
            int lowerBit = (lowByte >> i) & 1;
            // Uses the same index as encodeMatched. At the first differing bit that bit's price is
            // counted, then i is lowered by hand because break skips the loop's decrement, and the
            // plain loop continues at the next bit.
            price += RangeEncoder.getPriceMatch(probs[((highBit + 1) << 8) + offset], lowerBit);
            offset = (offset << 1) | lowerBit;
            if (highBit != lowerBit) {
               --i;
               break;
            }
         }
      }
      for (; i >= 0; --i) {
         int select = (lowByte >> i) & 1;
         price += RangeEncoder.getPriceMatch(probs[offset], select);
         offset = (offset << 1) | select;
      }
      return price;
   }
}
