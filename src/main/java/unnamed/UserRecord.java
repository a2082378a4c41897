/*
 * Mutable holder for one account's username, nickname, password and five preference flags. It
 * offers a shallow clone and value-based equals and hashCode over all nine fields. DEFAULT_HANDLER
 * is a single shared Codec instance.
 */
package unnamed;

public class UserRecord implements Cloneable {
  private String username;
  private String nickname;
  private String password;
  private boolean passwordExpires;
  
  private boolean emailOptIn;
  private boolean chatDisabled;
  private boolean swearWordsFiltered;
  private boolean verifiedMapFilter;
  private boolean anonymous;
  
  /**
   * This builds a form like <username=`u1', nickname=`null', passwordExpires=`false', ...> in
   * which a null String appears as the text null and booleans as true or false. Every field,
   * password included, is written out.
   */
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append("<");
    result.append("username=`"  ).append(username  ).append("'");
    result.append(", nickname=`").append(nickname  ).append("'");
    result.append(", password=`").append(password  ).append("'");
    result.append(", passwordExpires=`").append(passwordExpires).append("'");
    result.append(", emailOptIn=`").append(emailOptIn).append("'");
    result.append(", chatDisabled=`").append(chatDisabled).append("'");
    result.append(", swearWordsFiltered=`").append(swearWordsFiltered).append("'");
    result.append(", verifiedMapFilter=`").append(verifiedMapFilter).append("'");
    result.append(", anonymous=`").append(anonymous).append("'");
    result.append(">");
    return result.toString();
  }
  
  public UserRecord clone() {
    try {
      // super.clone copies each field value, so the Strings are shared with the original, which
      // Java's immutable Strings allow. The class implements Cloneable, so the catch should not be
      // reached.
      return (UserRecord)super.clone();
    } catch(CloneNotSupportedException e) {
      throw new Error("JVM is broken clone failed");
    }
  }
  
  public String getNickname() { return nickname; }
  public void setNickname(String nickname) { this.nickname = nickname; }
  
  public String getPassword() { return password; }
  public void setPassword(String password) { this.password = password; }
  
  public boolean getPasswordExpires() { return passwordExpires; }
  public void setPasswordExpires(boolean val) { passwordExpires = val; }
  
  public String getUsername() { return username; }
  public void setUsername(String loginName) { this.username = loginName; }
  
  public boolean getEmailOptIn() { return emailOptIn; }
  public void setEmailOptIn(boolean emailOptIn) { this.emailOptIn = emailOptIn; }
  
  public boolean getChatDisabled() { return chatDisabled; }
  public void setChatDisabled(boolean isChatDisabled) { this.chatDisabled = isChatDisabled; }
  
  public boolean getSwearWordsFiltered() { return swearWordsFiltered; }
  public void setSwearWordsFiltered(boolean swearWordsFiltered) { this.swearWordsFiltered = swearWordsFiltered; }
  
  public boolean getVerifiedMapFilter() { return verifiedMapFilter; }
  public void setVerifiedMapFilter(boolean verifiedMaps) { this.verifiedMapFilter = verifiedMaps; }
  
  public boolean getAnonymous() { return anonymous; }
  public void setAnonymous(boolean val) { anonymous = val; } 
  
  public static final Codec DEFAULT_HANDLER = new UserRecordSerializer();
  
  /**
   * Fields are folded in a fixed order as result = 31 * result + term, with int overflow wrapping.
   * Booleans give 1231 or 1237, the same values as Boolean.hashCode, and a null String gives 0.
   * For example, the first step with anonymous false gives 31 * 1 + 1237 = 1268. Any field added
   * here must also be added to equals, and the reverse.
   */
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + (anonymous ? 1231 : 1237);
    result = prime * result + (chatDisabled ? 1231 : 1237);
    result = prime * result + (emailOptIn ? 1231 : 1237);
    result = prime * result
        + ((nickname == null) ? 0 : nickname.hashCode());
    result = prime * result
        + ((password == null) ? 0 : password.hashCode());
    result = prime * result + (passwordExpires ? 1231 : 1237);
    result = prime * result + (swearWordsFiltered ? 1231 : 1237);
    result = prime * result
        + ((username == null) ? 0 : username.hashCode());
    result = prime * result + (verifiedMapFilter ? 1231 : 1237);
    return result;
  }
  
  public boolean equals(Object obj) {
    if(this == obj)
      return true;
    if(obj == null)
      return false;
    // Comparing getClass values means an instance of a subclass never equals a plain UserRecord.
    if(getClass() != obj.getClass())
      return false;
    final UserRecord other = (UserRecord)obj;
    if(anonymous != other.anonymous)
      return false;
    if(chatDisabled != other.chatDisabled)
      return false;
    if(emailOptIn != other.emailOptIn)
      return false;
    // The String fields are compared null-safely, so two null nicknames count as equal, while null
    // against a non-null value does not.
    if(nickname == null) {
      if(other.nickname != null)
        return false;
    } else if(!nickname.equals(other.nickname))
      return false;
    if(password == null) {
      if(other.password != null)
        return false;
    } else if(!password.equals(other.password))
      return false;
    if(passwordExpires != other.passwordExpires)
      return false;
    if(swearWordsFiltered != other.swearWordsFiltered)
      return false;
    if(username == null) {
      if(other.username != null)
        return false;
    } else if(!username.equals(other.username))
      return false;
    if(verifiedMapFilter != other.verifiedMapFilter)
      return false;
    return true;
  }
}
