/*
 * Gatekeeps incoming UDP packets and tags outgoing ones for a Vapor server session. An incoming
 * packet reaches the subclass's handlePacket only when its source matches the server address and
 * the session is ready. A packet from a foreign host is logged as an error even while logged out,
 * because that check comes first. send prepends the session's Vapor ID to each payload, while the
 * sendPacket helpers add no prefix.
 */
package unnamed;

import java.util.UUID;

import org.apache.log4j.Logger;

public abstract class AbstractUdpPacketHandler extends AbstractDispatchHandler {
    private static final Logger logger = Logger
            .getLogger(AbstractUdpPacketHandler.class);
    protected VaporConnection server;

    public AbstractUdpPacketHandler(VaporConnection vaporConnection) {
        server = vaporConnection;
    }

    @Override
    public void handle(HostAddress source, Packet packet) {
        if (!server.matchesAddress(source)) {
            logger.error("Got a bogus packet from IP "
                    + source + " real Vapor IP is "
                    + server.getServerAddress());
            return;
        }
        if (!server.isSessionReady()) {
            logger.warn(
                    "Got a UDP packet but I'm not logged in so I'm ignoring it.");
            return;
        }
        handlePacket(source, packet);
    }

    protected abstract void handlePacket(HostAddress source, Packet packet);

    @Override
    public void send(HostAddress dest, byte dispatchId,
            DeliveryMode deliveryMode, PacketBuffer buffer,
            MessageCallback callback) {
        // Pre-pend the uuid to all outgoing messages
        final PacketBuffer newBuffer = new PacketBuffer();
        UUID id = new UUID(0, 0);
        // Any missing link in the session chain leaves the ID as new UUID(0, 0), so a prefix is
        // still written and the payload layout stays the same.
        if (server != null && server.getSession() != null && server.getSession().getState() != null) {
           id = server.getSession().getState().getVaporId();
        }
        UuidSerializer.INSTANCE.write(id, newBuffer);
        newBuffer.writeBitSource(buffer);
        super.send(dest, dispatchId, deliveryMode, newBuffer, callback);
    }

    public void sendPacketDefault(HostAddress address, DeliveryMode deliveryMode,
            PacketBuffer buffer) {
        sendPacketWithType(address, getDispatchId(), deliveryMode, buffer);
    }

    public void sendPacketWithType(HostAddress dest, byte dispatchId, DeliveryMode deliveryMode,
            PacketBuffer buffer) {
        // Calling super.send directly skips the ID prefix that this class's own send adds, and no
        // callback is passed.
        super.send(dest, dispatchId, deliveryMode, buffer, null);
    }
}
