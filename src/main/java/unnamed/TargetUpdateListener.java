/*
 * Keeps the latest account status in the connection's relay when that status belongs to the
 * session's own user.
 */
package unnamed;

class TargetUpdateListener implements AccountStatusListener {
    final VaporConnection owner;

    TargetUpdateListener(VaporConnection owner) {
        this.owner = owner;
    }

    public void handle(HostAddress userId, AccountStatus status) {
        // Each null check runs before the id comparison, so a missing session, state or user info
        // just skips the update; the userId argument is not consulted.
        if (owner.session != null && owner.session.getState() != null && status.getUserInfo() != null && owner.session.getState().getVaporId().equals(status.getUserInfo().getVaporId())) {
            owner.relay = status;
        }
    }
}
