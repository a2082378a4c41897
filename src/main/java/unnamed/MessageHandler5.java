package unnamed;

public interface MessageHandler5 {

	/**
	 * Receives only the host address. No message content is passed.
	 */
	void handle(HostAddress address);

}
