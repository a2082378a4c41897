package unnamed;

/**
 * Callback for an account status received from a host address.
 */
public abstract interface MessageListener4
{
    public abstract void handle(HostAddress address, AccountStatus status);
}
