/*
 * A DataOutputStream whose bytes land in an in-memory GrowableByteStream; toByteArray returns
 * everything written so far.
 */
package unnamed;

import java.io.DataOutputStream;

public class ByteArrayDataWriter extends DataOutputStream {
   private GrowableByteStream buffer;

   /**
    * The buffer is kept here as well, since the superclass exposes it only as a plain output
    * stream.
    */
   private ByteArrayDataWriter(GrowableByteStream buf) {
      super(buf);
      this.buffer = buf;
   }

   public ByteArrayDataWriter() {
      this(new GrowableByteStream());
   }

   public byte[] toByteArray() {
      return this.buffer.toByteArray();
   }
}
