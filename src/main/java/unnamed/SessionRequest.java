/*
 * A LoginSession that also carries a session UUID. It is copied by its copy constructor and
 * included in toString.
 */
package unnamed;

import java.util.UUID;

public class SessionRequest extends LoginSession {
   protected UUID sessionId;

   public SessionRequest() {
   }

   public SessionRequest(SessionRequest other) {
      super(other);
      this.sessionId = other.getSessionId();
   }

   public UUID getSessionId() {
      return this.sessionId;
   }

   public void setSessionId(UUID sessionId) {
      this.sessionId = sessionId;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder(super.toString());
      // Drops the last character of the parent's text and closes it again after the session id.
      // For example, "<a=1>" becomes "<a=1, sessionId=…>".
      builder.replace(builder.length() - 1, builder.length(), "");
      builder.append(", sessionId=").append(this.sessionId);
      builder.append(">");
      return builder.toString();
   }
}
