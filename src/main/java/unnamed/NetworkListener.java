package unnamed;

import java.io.IOException;

/**
 * Callbacks for session events; each receives the session and the packet involved.
 */
public interface NetworkListener
{
	public void onOpen(Session session, Packet packet);
	public void onDataByte(Session session, Packet packet, byte value, PacketBuffer data);
	public void onError(Session session, Packet packet, PacketBuffer data, IOException e);
	public void onMessage(Session session, Packet packet, NetworkMessage message);
}
