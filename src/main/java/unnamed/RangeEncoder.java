/*
 * Binary range encoder with adaptive 11-bit probabilities. low holds a 33-bit interval start whose
 * top byte leaves through shiftLow, and a byte that may still take a carry waits in cache together
 * with a run of 0xFF bytes. The static price table gives bit costs for estimating encoded sizes.
 * Call order: setStream, then reset, then encode calls, then flushLow, then flush.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class RangeEncoder {
  OutputStream out;
  long low;
  int range;
  int cacheSize;
  int cache;
  long bytesWritten;

  public void setStream(OutputStream out) {
    this.out = out;
  }

  public void releaseStream() {
    out = null;
  }

  public void reset() {
    bytesWritten = 0;
    low = 0;
    // -1 sets all 32 bits, the full range.
    range = -1;
    cacheSize = 1;
    cache = 0;
  }

  public void flushLow() throws IOException {
    // Five shifts push out the cached byte and the four bytes of low.
    for (int index = 0; index < 5; index++)
      shiftLow();

  }

  public void flush() throws IOException {
    out.flush();
  }

  public void shiftLow() throws IOException {
    // Bit 32 of low is a carry into bytes already cached.
    int carry = (int) (low >>> 32);
    if (carry != 0 ||
      low < 4278190080L) {
      bytesWritten += cacheSize;
      int value = cache;
      do {
        out.write(value + carry);
        value = 255;
      } while (--cacheSize != 0);
      // Top byte of the low 32 bits becomes the new cached byte.
      cache = (int) low >>> 24;
    }
    cacheSize++;
    // The top byte is dropped, and the rest moves up one byte.
    low = (low & 16777215) << 8;
  }

  public void encodeDirectBits(int value, int numBits) throws IOException {
    for (int bitIndex = numBits - 1; bitIndex >= 0; bitIndex--) {
      range >>>= 1;
      int bit = (value >>> bitIndex) & 1;
      if (bit == 1) low += range;
      // Once range falls below 2^24 it is scaled up by a byte, keeping at least 24 bits of
      // precision.
      if ((range & -16777216) == 0) {
        range <<= 8;
        shiftLow();
      }
    }

  }

  public long getProcessedSize() {
    return cacheSize + bytesWritten + 4;
  }

  public static void initProbs(short[] probs) {
    for (int index = 0; index < probs.length; index++)
      probs[index] = 1024;

  }

  public void encodeBit(short[] probs, int index, int symbol) throws IOException {
    short prob = probs[index];
    // Split point is range / 2048 times the probability of a 0; 1024 means even odds.
    int bound = (range >>> 11) * prob;
    if (symbol == 0) {
      range = bound;
      // Each adaptation moves the probability a 32nd of the way toward the symbol just seen.
      probs[index] = (short) (prob + ((2048 - prob) >>> 5));
    } else {
      // The mask adds bound as unsigned, so a negative int cannot lower low.
      low += bound & 4294967295L;
      range -= bound;
      probs[index] = (short) (prob - (prob >>> 5));
    }
    if ((range & -16777216) == 0) {
      range <<= 8;
      shiftLow();
    }
  }

  private static int[] PRICES = new int[512];

  static {
    byte numBits = 9;
    for (int level = numBits - 1; level >= 0; level--) {
      int start = 1 << (numBits - level - 1);
      int end = 1 << (numBits - level);
      // Price in 64ths of a bit, indexed by probability / 4. Index 256 (prob 1024, odds of one
      // half) gives 0 + (256 << 6 >>> 8) = 64, exactly one bit.
      for (int index = start; index < end; index++)
        PRICES[index] = (level << 6) + (end - index << 6 >>> (numBits - level - 1));

    }

  }

  public static int getPriceMatch(int prob, int symbol) {
    // For symbol 0 this indexes prob, and for symbol 1 it indexes 2048 - prob, matching getPrice0
    // and getPrice1 without a branch.
    return PRICES[((prob - symbol ^ -symbol) & 2047) >>> 2];
  }

  public static int getPrice0(int prob) {
    return PRICES[prob >>> 2];
  }

  public static int getPrice1(int prob) {
    return PRICES[2048 - prob >>> 2];
  }
}
