package unnamed;

/**
 * Reply of the account server to a name request: the name granted, whether it is enabled, and
 * whether it can be used; when it cannot, host carries the message to show instead.
 */
public class RetrieveAccountResponse {
   public static final Codec SERIALIZER = new ServerEntrySerializer();

   private String name;
   private boolean enabled;
   /**
    * host also carries the message text: RetrieveAccountTask stores its connection failure message
    * here.
    */
   private String host;
   private boolean ready;

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public String getHost() {
      return this.host;
   }

   public void setHost(String host) {
      this.host = host;
   }

   /**
    * Whether the name can be used; set through setReady.
    */
   public boolean isUsable() {
      // The getter is named isUsable, but it reads the same flag that setReady writes.
      return this.ready;
   }

   public void setReady(boolean ready) {
      this.ready = ready;
   }
}
