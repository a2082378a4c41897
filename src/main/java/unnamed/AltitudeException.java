/*
 * Checked exception whose constructors each hand their message and cause, when given, straight to
 * Exception.
 */
package unnamed;

public class AltitudeException extends Exception {
	public AltitudeException() {
		super();
	}

	public AltitudeException(String message, Throwable cause) {
		super(message, cause);
	}

	public AltitudeException(String message) {
		super(message);
	}

	public AltitudeException(Throwable cause) {
		super(cause);
	}
}
