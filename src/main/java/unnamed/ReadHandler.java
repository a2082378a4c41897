package unnamed;

/**
 * Told what ValidationCodec.readPacket found in a packet from the validation server.
 */
public interface ReadHandler {
	/** The packet ended before a message type. */
	void reset();

	/**
	 * Given the type byte that matched no known command.
	 */
	void logInvalidCommand(byte type);

	void dispatchPacket(HostAddress source, AccountStatus status);

	void onConnectionError(HostAddress source, byte type, Exception error);
}
