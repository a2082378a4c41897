package unnamed;

import java.io.IOException;

/**
 * Told what LoginPackets.parsePacket read from a login server packet.
 */
public interface PacketListener {
	/** The packet ended before its command byte. */
	void onOpen(HostAddress sender, BitInputStream packet);

	/** The command byte is not one a login server sends. */
	void onClose(HostAddress sender, BitInputStream packet);

	/** A keep-logged-in answer, which has no body. */
	void onTimeout(HostAddress sender, BitInputStream packet);

	/**
	 * Each callback receives the sender and the packet stream. This one also gets the message
	 * type, the error text and the exception.
	 */
	void onSendError(HostAddress sender, BitInputStream packet, MessageType messageType, String errorMessage, IOException e);

	void onDisconnect(HostAddress sender, BitInputStream packet, StatusPacket statusPacket);

	void onFloodWarning(HostAddress sender, BitInputStream packet, StatusPacket statusPacket);

	void onLoginFailed(HostAddress sender, BitInputStream packet, String errorMessage);

	void onLoginResponse(HostAddress sender, BitInputStream packet, PlayerState response);
}
