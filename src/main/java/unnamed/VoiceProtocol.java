package unnamed;

/**
 * The voice chat client's side of CommandRouter: sends the client commands and reads what the
 * server sends, each packet an Opcode ordinal byte and its body.
 */
public class VoiceProtocol {

	private VoiceProtocol() {
	}

	/**
	 * Reads one server packet and passes it to the matching visitor method.
	 */
	public static Opcode dispatch(PacketVisitor visitor, HostAddress host, Packet input) {
		byte b = input.readByte();
		// The byte is signed, so wire values 128 to 255 arrive negative and are rejected with the
		// out-of-range ones.
		if (b < 0 || b >= Opcode.values().length) {
			visitor.visitByte(b, host, input);
			return Opcode.INVALID_COMMAND;
		}
		// The Opcode ordinal is the wire id, so reordering the constants changes the protocol on
		// both sides.
		Opcode op = Opcode.values()[b];
		switch (op) {
		case CLIENT_LOGIN_RESPONSE:
			// The body is read before the visitor runs; the visitor gets the input positioned
			// after it.
			visitor.visitFloatTag((FloatTag) FloatTag.RESULT_SERIALIZER.read(input), host, input);
			break;
		case USER_CONNECTED:
			visitor.visitUnitTag((PlayerInfo) VaporUserInfoSerializer.PLAYER_INFO_SERIALIZER.read(input), host, input);
			break;
		case USER_DISCONNECTED:
			visitor.leaveUnitTag((PlayerInfo) VaporUserInfoSerializer.PLAYER_INFO_SERIALIZER.read(input), host, input);
			break;
		case DISCONNECTED:
			visitor.visitFxTag((Defaults) Defaults.defaultValue.read(input), host, input);
			break;
		case LOGOUT_RESPONSE:
			visitor.leave(host, input);
			break;
		case SERVER_VOICE_DATA:
			visitor.visitKbTag((MessageData) MessageData.CODEC.read(input), host, input);
			break;
		case SERVER_TEXT_DATA:
			visitor.leaveKbTag((MessageData) MessageData.CODEC.read(input), host, input);
			break;
		// Commands only a client sends are not expected here.
		default:
			visitor.visitByte(b, host, input);
			return Opcode.INVALID_COMMAND;
		}
		return op;
	}

	public static void sendRequest(byte target, AbstractDispatchHandler handler, HostAddress host, TypedValue login) {
		PacketBuffer buffer = new PacketBuffer();
		// Login and logout go guaranteed, so a lost datagram cannot leave the session half-open.
		buffer.writeByte((byte) Opcode.CLIENT_LOGIN.ordinal());
		TypedValue.SERIALIZER.write(login, buffer);
		handler.send(host, target, DeliveryMode.GUARANTEED, buffer);
	}

	public static void sendRequest(byte target, AbstractDispatchHandler handler, HostAddress host, CodecHolder logout) {
		PacketBuffer buffer = new PacketBuffer();
		buffer.writeByte((byte) Opcode.CLIENT_LOGOUT.ordinal());
		CodecHolder.serializer.write(logout, buffer);
		handler.send(host, target, DeliveryMode.GUARANTEED, buffer);
	}

	/** Voice goes unguaranteed: a late packet is worse than a lost one. */
	public static void sendVoice(AbstractDispatchHandler handler, HostAddress host, byte target, MessageData data) {
		PacketBuffer buffer = new PacketBuffer();
		buffer.writeByte((byte) Opcode.CLIENT_VOICE_DATA.ordinal());
		MessageData.CODEC.write(data, buffer);
		handler.send(host, target, DeliveryMode.NON_GUARANTEED, buffer);
	}

	public static void sendText(AbstractDispatchHandler handler, HostAddress host, byte target, MessageData data) {
		PacketBuffer buffer = new PacketBuffer();
		buffer.writeByte((byte) Opcode.CLIENT_TEXT_DATA.ordinal());
		MessageData.CODEC.write(data, buffer);
		// Text goes guaranteed, unlike voice.
		handler.send(host, target, DeliveryMode.GUARANTEED, buffer);
	}
}
