/*
 * Builds and parses the login protocol's packets. Each sender writes one opcode byte (the
 * MessageType ordinal) plus any payload, and sends it guaranteed. parsePacket reads and
 * range-checks the opcode, then decodes the payload for the five types it handles. It calls the
 * matching PacketListener method and returns the type. A truncated payload gives CORRUPT, an
 * unknown or unhandled opcode gives INVALID_COMMAND, and an unreadable opcode gives EOF.
 */
package unnamed;

import java.io.IOException;

public class LoginPackets {

	/**
	 * Sends a keep-logged-in request.
	 */
	public static void sendKeepLoggedIn(AbstractDispatchHandler dispatcher, Identifier id,
			HostAddress remoteSocket) {
		final PacketBuffer p = new PacketBuffer();
		// The opcode is the enum ordinal, so reordering MessageType changes the wire format for
		// both ends.
		p.writeByte((byte) MessageType.KEEP_LOGGED_IN.ordinal());
		// The identifier payload follows the opcode byte.
		Identifier.DEFAULT.write(id, p);
		dispatcher.send(remoteSocket, DeliveryMode.GUARANTEED, p);
	}

	public static void sendLogout(AbstractDispatchHandler dispatcher, final HostAddress remoteSocket,
			final UuidHolder reason) {
		final PacketBuffer p = new PacketBuffer();
		p.writeByte((byte) MessageType.LOGOUT.ordinal());
		UuidHolder.serializer.write(reason, p);
		dispatcher.send(remoteSocket, DeliveryMode.GUARANTEED, p);
	}

	private static void reportParseError(PacketListener listener, HostAddress remoteSocket,
			final BitInputStream data, final MessageType mc, IOException e) {
		// Sends a truncated-payload failure to onSendError, along with the type being parsed.
		listener.onSendError(remoteSocket, data, mc, "Was parsing " + mc + " and did not receive all info.", e);
	}

	public static void sendLogin(AbstractDispatchHandler dispatcher, HostAddress remoteSocket) {
		final PacketBuffer p = new PacketBuffer();
		p.writeByte((byte) MessageType.LOGIN.ordinal());
		dispatcher.send(remoteSocket, DeliveryMode.GUARANTEED, p);
	}

	public static void sendLoginConfirmation(AbstractDispatchHandler dispatcher, HostAddress remoteSocket) {
		final PacketBuffer p = new PacketBuffer();
		p.writeByte((byte) MessageType.LOGIN_CONFIRMATION.ordinal());
		dispatcher.send(remoteSocket, DeliveryMode.GUARANTEED, p);
	}

	/**
	 * Receive parses a Message and returns a corresponding Message enum. The
	 * PacketListener is notified of what has happened.
	 */
	public static MessageType parsePacket(PacketListener listener, HostAddress remoteSocket,
			BitInputStream data) {
		final MessageType mc;
		byte opCode;
		try {
			if (false) throw new IOException(); // the calls below throw it undeclared
			opCode = data.readByte();
		} catch (IOException e) {
			// If no opcode byte can be read, the listener's onOpen is told and EOF is returned.
			listener.onOpen(remoteSocket, data);
			return MessageType.EOF;
		}
		// Rejects opcodes outside the enum before indexing. Bytes are signed, so 200 arrives as
		// -56 and fails as negative.
		if (opCode < 0 || opCode >= MessageType.values().length) {
			listener.onClose(remoteSocket, data);
			return MessageType.INVALID_COMMAND;
		}

		mc = MessageType.values()[opCode];

		switch (mc) {
		// This type carries no payload.
		case KEEP_LOGGED_IN_RESPONSE:
			listener.onTimeout(remoteSocket, data);
			return mc;

		case DISCONNECTED:
			StatusPacket status;
			try {
				if (false) throw new IOException(); // the calls below throw it undeclared
				// DISCONNECTED and FLOOD_WARNING share the status payload format and the status
				// variable.
				status = (StatusPacket) StatusPacket.serializer.read(data);
			} catch (IOException ex) {
				reportParseError(listener, remoteSocket, data, mc, ex);
				return MessageType.CORRUPT;
			}
			listener.onDisconnect(remoteSocket, data, status);
			return mc;

		case FLOOD_WARNING:
			try {
				if (false) throw new IOException(); // the calls below throw it undeclared
				status = (StatusPacket) StatusPacket.serializer.read(data);
			} catch (IOException ex) {
				reportParseError(listener, remoteSocket, data, mc, ex);
				return MessageType.CORRUPT;
			}
			listener.onFloodWarning(remoteSocket, data, status);
			return mc;

		case LOGIN_CHALLENGE:
			String username;
			try {
				if (false) throw new IOException(); // the calls below throw it undeclared
				username = data.readString();
			} catch (IOException ex) {
				reportParseError(listener, remoteSocket, data, mc, ex);
				return MessageType.CORRUPT;
			}
			listener.onLoginFailed(remoteSocket, data, username);
			return mc;

		case LOGIN_SUCCESSFUL:
			PlayerState loginStatus;
			try {
				if (false) throw new IOException(); // the calls below throw it undeclared
				loginStatus = (PlayerState) PlayerState.defaults.read(data);
			} catch (IOException e) {
				reportParseError(listener, remoteSocket, data, mc, e);
				return MessageType.CORRUPT;
			}
			listener.onLoginResponse(remoteSocket, data, loginStatus);
			return mc;

		// Valid opcodes without a case here are treated as invalid, including KEEP_LOGGED_IN,
		// LOGOUT, LOGIN and LOGIN_CONFIRMATION, which this class only sends.
		default:
			listener.onClose(remoteSocket, data);
			return MessageType.INVALID_COMMAND;
		}
	}

}
