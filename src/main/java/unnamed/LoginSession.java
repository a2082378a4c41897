package unnamed;

/**
 * Houses extended session data for a player.
 */
public class LoginSession extends PlayerInfo {

  /** True if user is fully logged in. */
  protected boolean loggedIn;

  /** Client IP address. */
  protected HostAddress address;

  public LoginSession() {
    super();
  }

  /**
   * @param session
   *          session to copy
   */
  public LoginSession(final LoginSession session) {
    // Delegates to copyFrom, which copies the address instead of sharing it.
    this.copyFrom(session);
  }

  /**
   * @param session
   *          source to copy session data from.
   */
  public void copyFrom(final LoginSession session) {
    super.copyFrom(session);
    loggedIn = session.loggedIn;
    if (session.address != null) {
      // A new HostAddress is built so the two sessions never share one address object.
      address = new HostAddress(session.address);
    }
    else {
      address = null;
    }
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder(super.toString());
    // Removes the last character of the superclass string, then adds the extra fields and appends
    // ">" again.
    builder.replace(builder.length() - 1, builder.length(), "");
    builder.append(", loggedIn=");
    builder.append(loggedIn);
    builder.append(", ip=");
    builder.append(address);
    builder.append(">");
    return builder.toString();
  }

  // Accessors

  public boolean isLoggedIn() {
    return loggedIn;
  }

  public void setLoggedIn(boolean loggedIn) {
    this.loggedIn = loggedIn;
  }

  public HostAddress getAddress() {
    return address;
  }

  public void setAddress(HostAddress address) {
    this.address = address;
  }

  @Override
  protected LoginSession clone() {
    // After super.clone the address is shared with this session, so it is replaced with a copy
    // below.
    LoginSession clone = (LoginSession) super.clone();
    if (address != null) {
      clone.address = new HostAddress(address);
    }
    return clone;
  }

}
