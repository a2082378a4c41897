/*
 * Codec for FloatTag: message, password-valid flag, connected users and success flag, in that
 * fixed order. read consumes the fields in the same order, so both methods must change together.
 */
package unnamed;

class NamedEntrySerializer implements Codec {
  public FloatTag read(BitInputStream in) {
    FloatTag tag = new FloatTag();
    tag.setMessage(StringSerializer.arraySerializer.read(in));
    tag.setPasswordValid(in.readBoolean());
    tag.setConnectedUsers(VaporUserInfoSerializer.PLAYER_INFO_LIST_SERIALIZER.read(in));
    tag.setSuccessful(in.readBoolean());
    return tag;
  }

  public void write(FloatTag tag, BitOutputStream out) {
    StringSerializer.arraySerializer.write(tag.getMessage(), out);
    out.writeBoolean(tag.isPasswordValid());
    VaporUserInfoSerializer.PLAYER_INFO_LIST_SERIALIZER.write(tag.getConnectedUsers(), out);
    out.writeBoolean(tag.isSuccessful());
  }

  /**
   * Untyped entry point for the Codec interface; any value that is not a FloatTag throws
   * ClassCastException.
   */
  public void write(Object value, BitOutputStream out) {
    this.write((FloatTag)value, out);
  }
}
