/*
 * Holds the outcome of an account check: the session request it concerns, flags for user validity,
 * game validity, game ownership and a beta key, and a free-text message. All fields are plain
 * mutable properties set one by one through setters. Two shared codecs are exposed: one for a
 * single status and one that wraps that same codec to handle arrays. toString prints every field
 * inside angle brackets.
 */
package unnamed;

public class AccountStatus {
   public static final Codec defaultStatus=new AccountStatusSerializer();
   /**
    * Reuses defaultStatus for each element, so both codecs agree on how a single status is
    * encoded.
    */
   public static final Codec decoratedStatus=new ArraySerializer(defaultStatus);

   private SessionRequest userInfo;
   private boolean userValid;
   private boolean gameValid;
   private boolean userOwnsGame;
   private boolean betaKey;
   private String message;

   public AccountStatus() {
      super();
      // The message starts as an empty string, not null, so getMessage and toString give "" until
      // setMessage is called.
      message = "";
   }

   @Override
   public String toString() {
      StringBuilder buf = new StringBuilder();
      buf.append("<");
      buf.append("userInfo=`").append(userInfo).append("'");
      buf.append(", uservalid=`").append(userValid).append("'");
      buf.append(", gameValid=`").append(gameValid).append("'");
      buf.append(", userOwnsGame=`").append(userOwnsGame).append("'");
      buf.append(", message=`").append(message).append("'");
      buf.append(", betaKey=`").append(betaKey).append("'");
      buf.append(">");
      return buf.toString();
   }

   public SessionRequest getUserInfo() {
      return userInfo;
   }

   public void setUserInfo(SessionRequest userInfo) {
      this.userInfo = userInfo;
   }

   public boolean isUserValid() {
      return userValid;
   }

   public void setUserValid(boolean userValid) {
      this.userValid = userValid;
   }

   public boolean isGameValid() {
      return gameValid;
   }

   public void setGameValid(boolean gameValid) {
      this.gameValid = gameValid;
   }

   public boolean isUserOwnsGame() {
      return userOwnsGame;
   }

   public void setUserOwnsGame(boolean userOwnsGame) {
      this.userOwnsGame = userOwnsGame;
   }

   public String getMessage() {
      return message;
   }

   public void setMessage(String message) {
      this.message = message;
   }

   public boolean isBetaKey() {
      return betaKey;
   }

   public void setBetaKey(boolean betaKey) {
      this.betaKey = betaKey;
   }
}
