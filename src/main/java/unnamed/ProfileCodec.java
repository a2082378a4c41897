/*
 * Serialises Profile objects field by field to a bit stream. read and write must keep the same
 * field order, since nothing marks the fields.
 */
package unnamed;

class ProfileCodec implements Codec {
  public Profile read(BitInputStream in) {
    // Starts from a Profile built with null and fills every field from the stream, in write order.
    Profile profile = new Profile(null);
    profile.setLinked(in.readBoolean());
    profile.setAlreadyLinked(in.readBoolean());
    profile.setMessage(StringSerializer.arraySerializer.read(in));
    profile.setFacebookInfo((FacebookUser) FacebookUser.defaultSerializer.read(in));
    profile.setLinkable(in.readBoolean());
    profile.setFacebookUrl(in.readString());
    profile.setError(in.readBoolean());
    return profile;
  }

  public void write(Profile profile, BitOutputStream out) {
    out.writeBoolean(profile.isLinked());
    out.writeBoolean(profile.isAlreadyLinked());
    StringSerializer.arraySerializer.write(profile.getMessage(), out);
    FacebookUser.defaultSerializer.write(profile.getFacebookInfo(), out);
    out.writeBoolean(profile.isLinkable());
    out.writeString(profile.getFacebookUrl());
    out.writeBoolean(profile.isError());
  }

  /**
   * Untyped entry point that casts to Profile.
   */
  public void write(Object profile, BitOutputStream out) {
    write((Profile) profile, out);
  }
}
