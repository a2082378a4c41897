package unnamed;

/**
 * Provides a sink for messages and errors.
 */
public interface MessageSink {
	/**
	 * Simple message reporting
	 * @param message the message to add
	 */
	void a( String message );
	/**
	 * Second message channel, separate from a.
	 */
	void b( String message );

	void a( MapPath mapPath, int line, int col );
}
