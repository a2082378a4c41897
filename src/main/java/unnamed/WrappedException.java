package unnamed;

/**
 * Checked exception that can wrap an inner exception.
 */
public class WrappedException extends Exception
{
    /**
     * Create a wrapped checked exception with no specific message or inner
     * exception.
     */
    public WrappedException()
    {
        super();
    }

    /**
     * Create a wrapped checked exception from the specified inner exception
     * with a descriptive message.
     *
     * @param message the descriptive message for the exception.
     * @param inner the inner exception being wrapped.
     */
    public WrappedException(String message, Throwable inner)
    {
        super(message, inner);
    }

    /**
     * Create a wrapped checked exception with a descriptive message but no
     * cause.
     *
     * @param message the descriptive message for the exception.
     */
    public WrappedException(String message)
    {
        super(message);
    }

    /**
     * Create a wrapped checked exception from the specified inner exception
     * with no specific message.
     *
     * @param inner the inner exception being wrapped.
     */
    public WrappedException(Throwable inner)
    {
        super(inner);
    }

}
