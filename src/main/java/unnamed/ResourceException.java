package unnamed;

/**
 * Unchecked exception wrapping resource problems.
 * 
 */

public class ResourceException extends RuntimeException {

	/**
	 * Unchecked, so callers need not declare it.
	 */
	public ResourceException(final String msg) {
		super(msg);
	}

}
