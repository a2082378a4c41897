/*
 * Handles a packet by reading a previous address and queueing a new server info for the sender.
 * When that previous address is set and differs from the sender, the server list handler is told
 * to ignore it. Read errors are logged, not thrown, and sendEmpty sends an empty non-guaranteed
 * packet to the default endpoint.
 */
package unnamed;

import java.io.IOException;

import org.apache.log4j.Logger;

public class ItemSyncHandler extends AbstractDispatchHandler {
   private static final Logger LOG = Logger.getLogger(ItemSyncHandler.class);
   private Game owner;

   public ItemSyncHandler(Game owner) {
      this.owner = owner;
   }

   public void handle(HostAddress from, Packet stream) {
      try {
         if (false) throw new IOException(); // the calls below throw it undeclared
         HostAddress previous = HostAddress.ADDRESS_SERIALIZER_WRAPPER.read(stream);
         GameServerInfo current = new GameServerInfo();
         current.setIp(from);
         this.owner.getSession().getServerListHandler().queueServer(current);
         if(previous != null && !Comparisons.equalNullSafe(previous, from)) {
            this.owner.getSession().getServerListHandler().ignoreAddress(previous);
         }
      } catch (IOException e) {
         LOG.error(e, e);
      }

   }

   public void sendEmpty() {
      this.send(GameServer.DEFAULT_ENDPOINT, DeliveryMode.NON_GUARANTEED, new PacketBuffer());
   }
}
