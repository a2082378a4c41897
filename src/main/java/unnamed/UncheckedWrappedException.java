/*
 * Unchecked exception whose message is built from the cause's toString and whose stack trace is
 * copied from the cause; the cause itself is not attached.
 */
package unnamed;

public class UncheckedWrappedException extends RuntimeException
{
    public UncheckedWrappedException(Throwable cause)
    {
        super(cause.toString());
        setStackTrace(cause.getStackTrace());
    }

    public UncheckedWrappedException(String message, Throwable cause) {
        super(message + ": " + cause.toString());
        setStackTrace(cause.getStackTrace());
    }
}
