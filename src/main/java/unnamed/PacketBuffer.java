/*
 * Writes bits into a growable byte stream and hands out the finished bytes. reset lets the same
 * buffer be reused.
 */
package unnamed;

import java.io.IOException;

public class PacketBuffer extends BitOutputStream {
   private GrowableByteStream stream;

   private PacketBuffer(GrowableByteStream stream) {
      super(stream);
      this.stream = stream;
   }

   public PacketBuffer() {
      this(new GrowableByteStream());
   }

   public PacketBuffer(int initialSize) {
      this(new GrowableByteStream(initialSize));
   }

   public byte[] toByteArray() {
      try {
         if (false) throw new IOException(); // the calls below throw it undeclared
         // Pushes out a partly filled last byte before the bytes are copied.
         flush();
      } catch (IOException e) {
      }
      return stream.toByteArray();
   }

   public byte[] getRawBuffer() {
      // The backing array may be longer than the written data.
      return stream.buf;
   }

   public void reset() {
      // Clears both the stream and the bit writer's counters, so the next write starts at byte
      // zero.
      stream.reset();
      bytesWritten = 0;
      currentByte = 0;
      bitsInByte = 0;
      flushed = false;
   }
}
