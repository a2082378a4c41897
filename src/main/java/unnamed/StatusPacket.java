/*
 * A message with a session UUID, plus a shared Codec for encoding it. toString prints "<message =
 * …, privateSessionID = …>", and null fields appear as "null".
 */
package unnamed;

import java.util.UUID;

public class StatusPacket {
   private String message;
   private UUID sessionId;

   public StatusPacket() {
   }

   public StatusPacket(String message, UUID sessionId) {
      this.message = message;
      this.sessionId = sessionId;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("<");
      builder.append("message = ").append(this.message);
      builder.append(", privateSessionID = ").append(this.sessionId);
      builder.append(">");
      return builder.toString();
   }

   public String getMessage() {
      return this.message;
   }

   public void setMessage(String message) {
      this.message = message;
   }

   public UUID getSessionId() {
      return this.sessionId;
   }

   public void setSessionId(UUID sessionId) {
      this.sessionId = sessionId;
   }

   public static final Codec serializer = new SnapshotSerializer();
}
