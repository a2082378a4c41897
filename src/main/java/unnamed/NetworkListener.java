package unnamed;

import java.io.IOException;

/**
 * Callbacks for session events; each receives the session and the packet involved.
 */
public interface NetworkListener
{
	public void onOpen(HostAddress session, Packet packet);
	public void onDataByte(HostAddress session, Packet packet, byte value, PacketBuffer data);
	public void onError(HostAddress session, Packet packet, PacketBuffer data, IOException e);
	public void onMessage(HostAddress session, Packet packet, NetworkMessage message);
}
