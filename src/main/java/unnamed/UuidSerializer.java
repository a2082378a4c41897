/*
 * Writes a UUID as two longs, most significant half first, and reads them back in that same order.
 * WRAPPER is an ArraySerializer built on the shared INSTANCE.
 */
package unnamed;

import java.util.UUID;

public class UuidSerializer implements Codec {
   public static final UuidSerializer INSTANCE = new UuidSerializer();
   public static final ArraySerializer<UUID> WRAPPER = new ArraySerializer<UUID>(INSTANCE);

   public UUID read(BitInputStream inputStream) {
      long mostSignificantBits = inputStream.readLong();
      long leastSignificantBits = inputStream.readLong();
      return new UUID(mostSignificantBits, leastSignificantBits);
   }

   public void write(UUID uuid, BitOutputStream outputStream) {
      outputStream.writeLong(uuid.getMostSignificantBits());
      outputStream.writeLong(uuid.getLeastSignificantBits());
   }

   /**
    * Untyped entry point for Codec. A non-UUID argument fails the cast with ClassCastException.
    */
   public void write(Object o, BitOutputStream outputStream) {
      write((UUID)o, outputStream);
   }
}
