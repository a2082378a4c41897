package unnamed;

/**
 * Indicates an exception internal to the application's runtime.
 * 
 */
@SuppressWarnings("serial")
public class GameException extends RuntimeException {

	/**
	 * Empty constructor
	 */
	public GameException() {
		// Creates an exception with neither a message nor a cause.
		super();
	}

	/**
	 * @param message
	 *            the exception message
	 * @param cause
	 *            the underlying exception
	 */
	public GameException(String message, Throwable cause) {
		// Keeps the underlying exception as the cause, so its stack trace is preserved.
		super(message, cause);
	}

	/**
	 * @param message
	 *            the exception message
	 */
	public GameException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 *            the underlying exception
	 */
	public GameException(Throwable cause) {
		// Wraps a cause; the message is derived from that cause.
		super(cause);
	}
}
