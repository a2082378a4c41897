/*
 * Bit-level codec for a storage key: the user UUID, then the game id as 32 bits, then the storage
 * id through the integer serializer. read must consume the fields in the same order that serialize
 * writes them.
 */
package unnamed;

class StateSerializer implements Codec {
   public VaporKey read(BitInputStream stream) {
      VaporKey s = new VaporKey();
      s.setUserId(UuidSerializer.INSTANCE.read(stream));
      s.setGameId(stream.readUnsigned(32));
      s.setStorageId((Integer)IntegerSerializer.COLLECTION_SERIALIZER.read(stream));
      return s;
   }

   public void serialize(VaporKey s, BitOutputStream stream) {
      UuidSerializer.INSTANCE.write(s.getUserId(), stream);
      stream.writeBits(32, s.getGameId());
      IntegerSerializer.COLLECTION_SERIALIZER.write(s.getStorageId(), stream);
   }

   public void write(Object o, BitOutputStream stream) {
      this.serialize((VaporKey)o, stream);
   }
}
