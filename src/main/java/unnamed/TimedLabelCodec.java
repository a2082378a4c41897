/*
 * Codec for FacebookUser: the numeric id as a long, then the username through the string array
 * serializer. read uses the same order.
 */
package unnamed;

class TimedLabelCodec implements Codec {
  public FacebookUser read(BitInputStream in) {
    Long uid = Long.valueOf(in.readLong());
    String username = StringSerializer.arraySerializer.read(in);
    return new FacebookUser(username, uid);
  }

  public void write(FacebookUser user, BitOutputStream out) {
    // The boxed id is unboxed here, so a user without an id fails.
    out.writeLong(user.getFacebookUID().longValue());
    StringSerializer.arraySerializer.write(user.getFacebookUsername(), out);
  }

  public void write(Object user, BitOutputStream out) {
    write((FacebookUser) user, out);
  }
}
