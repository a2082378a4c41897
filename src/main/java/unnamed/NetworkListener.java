/*
 * Callbacks for per-packet events from a host address: idle, invalid command, corrupt message with
 * its IOException, and server list responses.
 */
package unnamed;

import java.io.IOException;

public interface NetworkListener
{
	public void onIdle(HostAddress session, Packet packet);
	public void onInvalidCommand(HostAddress session, Packet packet, byte value, ServerMessageKind data);
	public void onCorruptMessage(HostAddress session, Packet packet, ServerMessageKind data, IOException e);
	public void handleServerListResponse(HostAddress session, Packet packet, ServerListResponse message);
}
