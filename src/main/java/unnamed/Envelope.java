/*
 * Wraps a ServerInfo header. createDefault builds one whose header has empty name and address.
 */
package unnamed;

public class Envelope {
   private ServerInfo header;

   protected Envelope() {
   }

   protected Envelope(Envelope that) {
      // The header is rebuilt through ServerInfo's copy constructor instead of sharing the
      // source's header.
      this.header = new ServerInfo(that.header);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("<");
      builder.append(">");
      return builder.toString();
   }

   public ServerInfo getHeader() {
      return this.header;
   }

   public void setHeader(ServerInfo value) {
      this.header = value;
   }

   public static Envelope createDefault() {
      Envelope envelope = new Envelope();
      ServerInfo message = new ServerInfo();
      message.setName("");
      message.setAddress("");
      envelope.setHeader(message);
      return envelope;
   }

   /**
    * The shared serializer instance exposed for this type.
    */
   public static final BotProvider DEFAULT = new VaporConfigSerializer();
}
