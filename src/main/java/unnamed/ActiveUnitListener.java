/*
 * Resets the host's loadouts when a status arrives for the session's user, comparing Vapor ids
 * null-safely; nothing happens until the session is ready.
 */
package unnamed;

class ActiveUnitListener
    implements AccountStatusListener
{
    final Colors host;

    ActiveUnitListener(Colors host)
    {
        this.host = host;
    }

    public void handle(HostAddress address, AccountStatus status)
    {
        if ((this.host.getGameState().getSession().isSessionReady()) && (Comparisons.equalNullSafe(this.host.getGameState().getSession().getUser().getVaporId(), status.getUserInfo().getVaporId())))
            this.host.resetLoadouts();
    }
}
