/*
 * Codec for VaporGameStorage: the key through the key's own serializer, then the data through the
 * large-limit byte array codec. read mirrors write's order.
 */
package unnamed;

class VaporGameStorageSerializer implements Codec {
  public VaporGameStorage read(BitInputStream in) {
    VaporGameStorage moRecord = new VaporGameStorage();
    moRecord.setStorageKey((VaporKey)VaporKey.serializer.read(in));
    moRecord.setStorageData((byte[])ByteArraySerializer.LARGE_LIMIT_CODEC.read(in));
    return moRecord;
  }

  public void write(VaporGameStorage moRecord, BitOutputStream out) {
    VaporKey.serializer.write(moRecord.getStorageKey(), out);
    ByteArraySerializer.LARGE_LIMIT_CODEC.write(moRecord.getStorageData(), out);
  }

  public void write(Object value, BitOutputStream out) {
    this.write((VaporGameStorage)value, out);
  }
}
