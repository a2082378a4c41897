package unnamed;

import java.io.IOException;

/**
 * Handles incoming packets and disconnects.
 */
public interface ConnectionCallback
{
	/**
	 * Handle a packet received from a peer.
	 * 
	 * @param fromHandle address of the source of the packet.
	 * @param channel channel id
	 * @param bis packet data.
	 */
	void onPacket(HostAddress fromHandle, byte channel, Packet bis) throws IOException;

	/**
	 * Handle a sync on a channel from a peer.
	 * 
	 * @param fromHandle address of the source of the packet.
	 * @param channel channel id
	 * @param sendBuffer outgoing buffer
	 * @param receiveBuffer packet data buffer
	 * @param syncTarget the sync target
	 */
	void onSync( HostAddress fromHandle, byte channel, PacketBuffer sendBuffer, PacketBuffer receiveBuffer, MessageCallback syncTarget );
	

	/**
	 * Called on disconnect.
	 */
	void onDisconnect();
}
