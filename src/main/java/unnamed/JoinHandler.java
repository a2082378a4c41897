package unnamed;

/**
 * Given by the Colors screen to its respawn panels: an action taken there asks for a spawn the
 * way the weapon keys do in the game view. A spectator first takes the team shown in the selector.
 */
class JoinHandler implements ElementVisitor {
	final Colors owner;

	JoinHandler(Colors owner) {
		this.owner = owner;
	}

	public void visit(InputAction action) {
		// Only a player without a live plane can ask to spawn.
		if (owner.getCurrentPlayer() == null || owner.hasLiveUnit())
			return;
		// The team is set before the switch is requested, so the spawn uses it.
		if (owner.selectedTeam == Team.SPECTATOR)
			owner.setTeam(owner.teamSelector.pickTeam());
		owner.setPendingSwitch(true);
	}
}
