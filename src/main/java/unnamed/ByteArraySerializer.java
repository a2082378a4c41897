/*
 * Encodes a byte array as a length prefix ranged to 0..maxBytes, followed by the raw bytes, with a
 * limit fixed per instance. Static instances offer limits of 1048576 and 18 bytes, plus an
 * ArraySerializer that wraps the 1048576 codec.
 */
package unnamed;

import java.io.IOException;

public class ByteArraySerializer implements Codec {
   public static final Codec<byte[]> SMALL_LIMIT_CODEC = new ByteArraySerializer(1048576);
   public static final ArraySerializer LARGE_LIMIT_CODEC;
   public static final Codec TINY_CODEC;
   private final int maxBytes;

   static {
      // Built in the static block, after SMALL_LIMIT_CODEC (which it wraps) has already been
      // assigned by its field initializer.
      LARGE_LIMIT_CODEC = new ArraySerializer(SMALL_LIMIT_CODEC);
      TINY_CODEC = new ByteArraySerializer(18);
   }

   public ByteArraySerializer(int maxBytes) {
      this.maxBytes = maxBytes;
   }

   public byte[] read(BitInputStream in) {
      // The length is read with the same 0..maxBytes range the writer used, so both ends must be
      // built with the same limit.
      byte[] data = new byte[in.readRange(0, this.maxBytes)];
      in.read(data, 0, data.length);
      return data;
   }

   public void write(byte[] obj, BitOutputStream out) throws IOException {
      // An oversized array is rejected before anything is written, so the stream never receives a
      // partial record.
      if(obj.length > this.maxBytes) {
         throw new IOException("Tried to write " + obj.length + " bytes but only " + this.maxBytes + " are allowed to be written.");
      } else {
         out.writeRangedInt(0, this.maxBytes, obj.length);
         out.write(obj);
      }
   }

   /**
    * The untyped Codec entry point casts to byte[] and passes the checked IOException on through
    * rethrow, so callers receive it without a throws clause.
    */
   public void write(Object obj, BitOutputStream out) {
      try {
         this.write((byte[])obj, out);
      } catch (IOException e) {
         throw rethrow(e);
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
