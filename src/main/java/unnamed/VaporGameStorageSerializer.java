package unnamed;

class VaporGameStorageSerializer implements Codec {
  public VaporGameStorage read(BitInputStream in) {
    VaporGameStorage moRecord = new VaporGameStorage();
    // Field order (key, then data) must match write exactly.
    moRecord.setKey((VaporKey)VaporKey.serializer.read(in));
    moRecord.setData((byte[])ByteArraySerializer.instance.read(in));
    return moRecord;
  }

  public void write(VaporGameStorage moRecord, BitOutputStream out) {
    VaporKey.serializer.write(moRecord.getKey(), out);
    ByteArraySerializer.instance.write(moRecord.getData(), out);
  }

  public void write(Object value, BitOutputStream out) {
    this.write((VaporGameStorage)value, out);
  }
}
