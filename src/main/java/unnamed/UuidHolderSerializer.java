/*
 * Writes a UuidHolder as two longs, most significant bits first, and read rebuilds the UUID from
 * them in that same order. write casts its argument to UuidHolder.
 */
package unnamed;

import java.util.UUID;

class UuidHolderSerializer implements Codec
{
   public UuidHolder read (BitInputStream in)
   {
      UuidHolder h = new UuidHolder ();

      long msb = in.readLong ();
      long lsb = in.readLong ();
      h.setUuid (new UUID (msb, lsb));

      return h;

   }

   public void writeUuid (UuidHolder message, BitOutputStream out)
   {

      out.writeLong (message.getUuid ().getMostSignificantBits ());
      out.writeLong (message.getUuid ().getLeastSignificantBits ());
   }

   public void write (Object message, BitOutputStream out)
   {
      writeUuid ((UuidHolder) message, out);
   }
}
