package unnamed;

/**
 * Handler for messages of a given type.
 */
public abstract class TypedHandler
{

    /** Type of the of the message. */
    private final Class type;

    /**
     * Constructs a new handler which works with a message of certain type.
     * 
     * @param msgType
     *            message type the handler acts upon.
     */
    public TypedHandler(Class msgType)
    {
        this.type = msgType;
    }

    /**
     * Returns message type this handler can work with.
     * 
     * @return handled message type.
     */
    public Class getType()
    {
        return this.type;
    }

    /**
     * Handles a message.
     * 
     * @param sourceAddress
     *            remote host instance.
     * @param msg
     *            message to handle.
     */
    public abstract void apply(HostAddress sourceAddress, AbstractMarker msg);
}
