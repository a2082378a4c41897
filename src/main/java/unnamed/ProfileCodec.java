package unnamed;

class ProfileCodec implements Codec {
  /**
   * Field order here must match write exactly, because the stream holds no field tags.
   */
  public Profile read(BitInputStream in) {
    // Every field is filled from the stream, so the constructor argument is left null.
    Profile profile = new Profile(null);
    profile.setLoggedIn(in.readBoolean());
    profile.setAdmin(in.readBoolean());
    profile.setUsername((String) StringSerializer.arraySerializer.read(in));
    profile.setFacebookUser((FacebookUser) FacebookUser.defaultSerializer.read(in));
    profile.setHidden(in.readBoolean());
    profile.setToken(in.readString());
    profile.setVisible(in.readBoolean());
    return profile;
  }

  /**
   * Changing this order, or adding a field, breaks reading data written by the other side unless
   * read is changed the same way.
   */
  public void write(Profile profile, BitOutputStream out) {
    out.writeBoolean(profile.isLoggedIn());
    out.writeBoolean(profile.isAdmin());
    StringSerializer.arraySerializer.write(profile.getUsername(), out);
    FacebookUser.defaultSerializer.write(profile.getFacebookUser(), out);
    out.writeBoolean(profile.isHidden());
    out.writeString(profile.getToken());
    out.writeBoolean(profile.isVisible());
  }

  public void write(Object profile, BitOutputStream out) {
    write((Profile) profile, out);
  }
}
