package unnamed;

/**
 * Provides a sink for messages and errors.
 */
public interface MessageSink {
	/**
	 * Simple message reporting
	 * @param message the message to add
	 */
	void onCommand( String message );
	/**
	 * Second message channel, separate from onCommand.
	 */
	void onText( String message );

	void onClick( ProgressPhase phase, int current, int total );
}
