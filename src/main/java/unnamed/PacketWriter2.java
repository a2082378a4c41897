package unnamed;

import java.io.DataOutputStream;

/**
 * Writes go straight into a growable buffer; toByteArray returns everything written so far.
 */
public class PacketWriter2 extends DataOutputStream {
   private GrowableByteStream buffer;

   private PacketWriter2(GrowableByteStream buf) {
      super(buf);
      this.buffer = buf;
   }

   public PacketWriter2() {
      this(new GrowableByteStream());
   }

   public byte[] toByteArray() {
      return this.buffer.toByteArray();
   }
}
