/*
 * Callback that receives an account status along with a host address.
 */
package unnamed;

public abstract interface AccountStatusListener
{
    public abstract void handle(HostAddress address, AccountStatus status);
}
