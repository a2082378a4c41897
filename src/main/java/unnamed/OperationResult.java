/*
 * Holds the outcome of an operation: a success flag, a message and a list of storage entries. The
 * list is owned here: setStorage copies entries into it, and getStorage returns that same live
 * list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class OperationResult {
   public static final Codec converter = new IdentityConverter();
   private List<VaporGameStorage> storage = new ArrayList<VaporGameStorage>();
   private boolean successful;
   private String message;

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append('<');
      sb.append("storage=").append(storage);
      sb.append(", successful=").append(successful);
      sb.append(", message=").append(message);
      sb.append('>');
      return sb.toString();
   }

   public List<VaporGameStorage> getStorage() {
      return storage;
   }

   public void setStorage(List<VaporGameStorage> storage) {
      // Cleared before copying, so a null argument makes addAll throw and leaves the list empty.
      this.storage.clear();
      this.storage.addAll(storage);
   }

   public boolean isSuccessful() {
      return successful;
   }

   public void setSuccessful(boolean successful) {
      this.successful = successful;
   }

   public String getMessage() {
      return message;
   }

   public void setMessage(String message) {
      this.message = message;
   }
}
