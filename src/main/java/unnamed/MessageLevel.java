package unnamed;

/**
 * Severity of a shown message.
 */
public enum MessageLevel {
    /** An information level message. */
    INFORMATION,
    /** An error level message. */
    ERROR
}
