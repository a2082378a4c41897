package unnamed;

import java.util.UUID;

/**
 * Outbound messaging contract whose overloads send a packet plainly, with a byte index and message
 * type, with a message type alone, to a UUID with a friend container, or to a host address with an
 * optional attached payload; reply answers a host address with hosted-game info.
 */
public interface MessageSender {

	public void send(Packet pkt);

	public void send(byte index, MessageType mode, Packet pkt);

	public void send(MessageType mode, Packet pkt);

	public void send(Packet pkt, UUID uuid, FriendContainer fc);

	public void send(HostAddress sock, Packet pkt,
			HostedGameInfo info);
	
	public void send(HostAddress sock, Packet pkt);

	public void send(HostAddress sock, Packet pkt, String string);

	public void send(HostAddress sock, Packet pkt,
			InviteMessage message);

	public void reply(HostAddress sock, Packet pkt,
			HostedGameInfo info);

	public void send(HostAddress sock, Packet pkt, Profile profile);

	public void send(HostAddress sock, Packet pkt,
			SelectionHolder holder);

	public void send(HostAddress sock, Packet pkt, ConfigEntry prefs);

}
