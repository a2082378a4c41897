/*
 * One callback per friend command, most with the sender's address; the end of the packet and
 * invalid or corrupt commands have their own.
 */
package unnamed;

import java.util.UUID;

/**
 * Receives the friend-protocol commands that FriendProtocol.readCommand decodes, each with the
 * packet it came in.
 */
public interface FriendCommandHandler {
	void handleEof(Packet packet);

	/**
	 * Gets the byte read and the command it was taken as.
	 */
	void handleInvalidCommand(byte commandByte, FriendCommand command, Packet packet);

	void handleCorrupt(FriendCommand command, Packet packet);

	/**
	 * FriendHandler keys its player map by friendId and stores the container as that player's
	 * model.
	 */
	void handleFriendInfo(Packet packet, UUID friendId, FriendContainer friend);

	void handleFriendHello(HostAddress sender, Packet packet, HostedGameInfo info);

	void handleFriendHelloResponse(HostAddress sender, Packet packet);

	/**
	 * FriendHandler finds the whispering player by matching the sender against stored addresses.
	 */
	void handleFriendIm(HostAddress sender, Packet packet, String message);

	void handleFriendAddResponse(HostAddress sender, Packet packet, InviteMessage response);

	void handleFriendKeepAlive(HostAddress sender, Packet packet, HostedGameInfo info);

	/**
	 * FriendHandler keeps the profile as the account's Facebook link state.
	 */
	void handleFacebookLinkCheckResponse(HostAddress sender, Packet packet, Profile profile);

	void handleFacebookBragResponse(HostAddress sender, Packet packet, SelectionHolder holder);

	void handleFacebookUnlinkResponse(HostAddress sender, Packet packet, ConfigEntry entry);
}
