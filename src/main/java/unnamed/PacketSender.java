/*
 * Answers any incoming packet by writing this server's address into a new PacketBuffer and sending
 * it back to the sender with guaranteed delivery. Any IOException is logged.
 */
package unnamed;

import java.io.IOException;

import org.apache.log4j.Logger;

public class PacketSender extends AbstractDispatchHandler {

    private static final Logger LOG = Logger.getLogger(PacketSender.class);
	private final GameServer server;

	public PacketSender(GameServer server) {
		this.server = server;
	}
	
	@Override
	public void handle(HostAddress sourceAddress, Packet packet) {
		try {
			if (false) {
				throw (IOException) null;
			}
			PacketBuffer writeBuffer = new PacketBuffer();
			HostAddress.ADDRESS_SERIALIZER_WRAPPER.write(server.getAddress(), writeBuffer);
			send(sourceAddress, DeliveryMode.GUARANTEED, writeBuffer);
		}
		catch (IOException e) {
			LOG.error(e, e);
		}
	}

}
