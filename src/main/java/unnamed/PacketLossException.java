/*
 * Unchecked exception offering the four usual constructor forms, so callers need not declare it.
 */
package unnamed;

public class PacketLossException extends RuntimeException {
    public PacketLossException() {
    }

    public PacketLossException(String message, Throwable cause) {
        super(message, cause);
    }

    public PacketLossException(String message) {
        super(message);
    }

    public PacketLossException(Throwable cause) {
        super(cause);
    }
}
