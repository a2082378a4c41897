/*
 * Packs values into bytes, least significant bit first, and writes each full byte to the wrapped
 * stream. Every typed writer (booleans, ints, ranged values, strings, byte arrays) ends in
 * appendBits, which fills currentByte from bit position bitsInByte upward and emits it once 8 bits
 * have gathered. flush pads the partial byte with zero bits and marks the stream flushed, after
 * which any further write throws. IOExceptions from the wrapped stream leave as unchecked throws
 * through rethrow.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Logger;

public class BitOutputStream extends FilterOutputStream {
   private static final Logger logger = Logger.getLogger(BitOutputStream.class);

   /**
    * When set, clamping in writeRangedInt and writeRangedFloat also logs a stack trace besides the
    * warning.
    */
   public static boolean strictMode = false;
   protected int bytesWritten;
   protected int currentByte;
   /**
    * Stays in 0..7 between calls, since a byte is emitted and this is reset as soon as it reaches
    * 8.
    */
   protected int bitsInByte;
   protected boolean flushed;

   public BitOutputStream(OutputStream out) {
      super(out);
   }

   public void alignToByte() {
      // Pads with zero bits to the next byte boundary, e.g. 3 pending bits get 5 zero bits and the
      // byte is emitted.
      if (bitsInByte > 0)
         appendBits(8 - bitsInByte, 0);
   }

   @Override
   public void flush() {
      try {
         alignToByte();
         flushed = true;
         out.flush();
      } catch (IOException e) {
         throw rethrow(e);
      }
   }

   @Override
   public void close() throws IOException {
      try {
         // flush() can throw an undeclared IOException; this lets it be caught here
         if (false) {
            throw (IOException) null;
         }
         flush();
      } catch (IOException ignored) {
         // the stream is closed regardless
      }
      out.close();
   }

   @Override
   public void write(int b) {
      writeByte((byte) b);
   }

   public int bitCount() {
      // Counts pending bits too, e.g. 2 bytes written plus 3 pending bits gives 19.
      return 8 * bytesWritten + bitsInByte;
   }

   private void appendBits(int numBits, int value) {
      try {
         if (flushed)
            throw new IOException("Cannot write to flushed BitOutputStream");
         int bitsLeft = numBits;
         while (bitsLeft > 0) {
            int nextBlock = Math.min(bitsLeft, 8 - bitsInByte);
            // Takes the next nextBlock bits of value, starting at bit numBits - bitsLeft, masks
            // them to nextBlock ones and shifts them above the pending bits; e.g. with 5 bits
            // pending, writeBits(6, 0b101101) puts 0b101 into bits 5..7, emits the byte, then puts
            // 0b101 into bits 0..2 of the next one.
            currentByte |= (value >> (numBits - bitsLeft) & ~(-1 << nextBlock)) << bitsInByte;
            bitsInByte += nextBlock;
            bitsLeft -= nextBlock;
            if (bitsInByte == 8) {
               out.write(currentByte);
               bytesWritten++;
               bitsInByte = 0;
               currentByte = 0;
            }
         }
      } catch (IOException e) {
         throw rethrow(e);
      }
   }


   private void checkRange(int numBits, int value, int lowerBound, int upperBound) {
      if (numBits < 0)
         throw new IllegalArgumentException("Min bits is 0");
      if (numBits > 32)
         throw new IllegalArgumentException("Max bits is 32");
      if (value < lowerBound || value > upperBound)
         throw new IllegalArgumentException("Value " + value + " is not in the valid range [" + lowerBound + "," + upperBound + "] for " + numBits
               + " bits!");
   }

   public void writeBits(int numBits, int value) {
      // At 32 bits the bound (1 << 32) - 1 would wrap to 0, because Java masks the shift count, so
      // the check is skipped and any int is accepted.
      if (numBits < 32)
         checkRange(numBits, value, 0, (1 << numBits) - 1);
      appendBits(numBits, value);
   }

   public void writeSignedBits(int numBits, int value) {
      // The range is two's complement for numBits bits, e.g. 4 bits allows -8..7; only the low
      // numBits bits of a negative value are written.
      checkRange(numBits, value, -1 << numBits - 1, (1 << numBits - 1) - 1);
      appendBits(numBits, value);
   }

   public void writeBoolean(boolean f) {
      appendBits(1, f ? 1 : 0);
   }

   public void writeByte(byte b) {
      // A negative byte is sign-extended to int, but the mask in appendBits keeps only its low 8
      // bits.
      appendBits(8, b);
   }

   public void writeChar(char b) {
      appendBits(16, b);
   }

   public void writeInt(int i) {
      appendBits(32, i);
   }

   public void writeLong(long li) {
      // The high 32 bits go first, then the low 32.
      writeInt((int) (li >>> 32));
      writeInt((int) (li & 0xffffffffL));
   }

   public void writeFloat(float f) {
      writeInt(Float.floatToIntBits(f));
   }

   public void writeString(String s) {
      writeStringWithCharset(s, "ISO-8859-1");
   }

   public void writeStringWithCharset(String s, String charset) {
      try {
         // An unknown charset name throws UnsupportedEncodingException, an IOException, which is
         // rethrown unchecked.
         byte[] b = s.getBytes(charset);
         int length = b.length;
         // A 16-bit length prefix, so writeBits rejects text longer than 65535 encoded bytes.
         writeBits(16, length);
         for (int i = 0; i < length; i++)
            writeByte(b[i]);
      } catch (IOException e) {
         throw rethrow(e);
      }
   }


   public void writeRangedInt(int min, int max, int value) {
      // The bit count covers max - min + 1 values, and value - min is written; e.g. min 10, max
      // 20: a value of 25 is clamped to 20 with a warning, and 10 is written.
      int numBits = MathUtils.ceilLog2(max - min + 1);
      if (value > max) {
         logger.warn("value " + value + " is greater than max(" + max + ")");
         if (strictMode)
            DebugUtil.logStackTrace(logger);
         value = max;
      } else if (value < min) {
         logger.warn("value " + value + " is less than min(" + min + ")");
         if (strictMode)
            DebugUtil.logStackTrace(logger);
         value = min;
      }
      writeBits(numBits, value - min);
   }

   public void writeRangedFloat(float min, float max, float precision, float value) {
      if (value > max) {
         logger.warn("value " + value + " is greater than max(" + max + ")");
         if (strictMode)
            DebugUtil.logStackTrace(logger);
         value = max;
      } else if (value < min) {
         logger.warn("value " + value + " is less than min(" + min + ")");
         if (strictMode)
            DebugUtil.logStackTrace(logger);
         value = min;
      }
      // Scales to integers before writing, e.g. min 0, max 1, precision 100, value 0.456 becomes
      // writeRangedInt(0, 100, 46).
      writeRangedInt(Math.round(min * precision), Math.round(max * precision), Math.round(value * precision));
   }


   public void writeByteArray(byte[] b, int numBits) {
      try {
         // FilterOutputStream.write(byte[], int, int) goes through write(int) here, so whole bytes
         // are still bit-packed at the current offset; e.g. 20 bits writes 2 bytes, then the low 4
         // bits of b[2].
         int numBytes = numBits >> 3;
         write(b, 0, numBytes);
         numBits -= numBytes << 3;
         if (numBits > 0)
            writeBits(numBits, b[numBytes]);
      } catch (IOException e) {
         throw rethrow(e);
      }
   }



   public void writeBitSource(PacketBuffer bs) {
      // The count is read before flush, so the zero padding that flush adds to the source is not
      // copied.
      int numBits = bs.bitCount();
      bs.flush();
      writeByteArray(bs.toByteArray(), numBits);
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is erased, so the checked exception is thrown as is; the RuntimeException return
      // type only lets callers write "throw rethrow(e)" so the compiler sees the branch end.
      throw (T) thrown;
   }
}
