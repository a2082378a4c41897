package unnamed;

class NamedEntrySerializer implements Codec {
  /**
   * Read order is name, flag, info, locked, which write must match.
   */
  public FloatTag read(BitInputStream in) {
    FloatTag tag = new FloatTag();
    tag.setName((String)StringSerializer.arraySerializer.read(in));
    tag.setFlag(in.readBoolean());
    tag.setInfo(VaporUserInfoSerializer.GAME_SERIALIZER.read(in));
    tag.setLocked(in.readBoolean());
    return tag;
  }

  public void write(FloatTag tag, BitOutputStream out) {
    StringSerializer.arraySerializer.write(tag.getName(), out);
    out.writeBoolean(tag.isFlag());
    VaporUserInfoSerializer.GAME_SERIALIZER.writeVaporUserInfo(tag.getInfo(), out);
    out.writeBoolean(tag.isLocked());
  }

  public void write(Object value, BitOutputStream out) {
    this.write((FloatTag)value, out);
  }
}
