/*
 * Condition that is false when there is no session, no server list handler, or a request in
 * progress with nothing loaded yet, and true otherwise.
 */
package unnamed;

class ServerListRequirement extends ConditionTask {
	final ParentWindow owner;

	ServerListRequirement(ParentWindow owner, String string) {
		super(string);
		this.owner = owner;
	}

	@Override
	public boolean isConnected() {
		if (owner.game.getSession() == null
				|| owner.game.getSession().getServerListHandler() == null
				|| (owner.game.getSession().getServerListHandler()
						.isInProgress() && !owner.game.getSession().getServerListHandler()
						.isLoaded())) {
			return false;
		}
		return true;
	}
}
