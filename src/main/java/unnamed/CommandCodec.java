package unnamed;

import java.io.IOException;

public class CommandCodec {
	/**
	 * Reads a command from untrusted input.
	 * 
	 * @param listener handles command events
	 * @param input the input stream to read a command from
	 * 
	 * @return the read command type (or EOF if an end of stream was reached
	 *         before the type could be read)
	 */
	public static ServerMessageKind readCommand(NetworkListener listener, HostAddress originating, Packet input) {
		// The first byte is the command ordinal. A read failure means end of stream and is
		// reported as EOF rather than as an error.
		byte typeId;
		try {
			if (false) throw new IOException(); // the calls below throw it undeclared
			typeId = input.readByte();
		} catch (IOException e) {
			listener.onIdle(originating, input);
			return ServerMessageKind.EOF;
		}
		// Negative or out-of-range ids are rejected before indexing into values().
		if (typeId < 0 || typeId >= ServerMessageKind.values().length) {
			listener.onInvalidCommand(originating, input, typeId, ServerMessageKind.INVALID_COMMAND);
			return ServerMessageKind.INVALID_COMMAND;
		}
		ServerMessageKind type = ServerMessageKind.values()[typeId];
		switch (type) {
			case SERVER_LIST_RESPONSE:
				ServerListResponse response = null;
				try {
					if (false) throw new IOException(); // the calls below throw it undeclared
					response = (ServerListResponse) ServerListResponse.EMPTY.read(input);
				} catch (IOException e) {
					listener.onCorruptMessage(originating, input, type, e);
					return ServerMessageKind.CORRUPT;
				}
				listener.handleServerListResponse(originating, input, response);
				return type;
			// Valid ids other than a server list response are not expected on this path and count
			// as invalid.
			default:
				listener.onInvalidCommand(originating, input, typeId, type);
				return ServerMessageKind.INVALID_COMMAND;
		}
	}

	/**
	 * Writes a server list request.
	 * 
	 * @param dispatcher handler to access data socket.
	 * @param originating destination to transmit the data to.
	 * @param request the request to encode.
	 */
	public static void sendServerListRequest(AbstractDispatchHandler dispatcher, HostAddress originating, Coordinates request) {
		// Layout: one ordinal byte followed by the encoded coordinates, sent with guaranteed
		// delivery.
		PacketBuffer data = new PacketBuffer();
		data.writeByte((byte) ServerMessageKind.SERVER_LIST_REQUEST.ordinal());
		Coordinates.CODEC.write(request, data);
		dispatcher.send(originating, DeliveryMode.GUARANTEED, data);
	}
}
