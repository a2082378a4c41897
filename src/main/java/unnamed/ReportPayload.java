/*
 * A data holder for a report: a UUID, a flagged state, payload bytes and signature bytes, plus a
 * shared Codec for encoding it.
 */
package unnamed;

import java.util.UUID;

public class ReportPayload {
   private UUID id;
   private boolean flagged;
   private byte[] payload;
   private byte[] signature;
   public static final Codec serializer = new ReportPayloadSerializer();

   public UUID getId() {
      return this.id;
   }

   public void setId(UUID id) {
      this.id = id;
   }

   /**
    * The array is returned and stored as the same object, not copied, so callers share it with
    * this object.
    */
   public byte[] getPayload() {
      return this.payload;
   }

   public void setPayload(byte[] payload) {
      this.payload = payload;
   }

   public byte[] getSignature() {
      return this.signature;
   }

   public void setSignature(byte[] signature) {
      this.signature = signature;
   }

   public boolean isFlagged() {
      return this.flagged;
   }

   public void setFlagged(boolean flagged) {
      this.flagged = flagged;
   }
}
