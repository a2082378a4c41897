package unnamed;

/**
 * Keeps the cause's text and stack trace but does not set it as the cause.
 */
public class WrappedException2 extends RuntimeException
{
    public WrappedException2(Throwable cause)
    {
        super(cause.toString());
        setStackTrace(cause.getStackTrace());
    }

    public WrappedException2(String message, Throwable cause) {
        super(message + ": " + cause.toString());
        setStackTrace(cause.getStackTrace());
    }
}
