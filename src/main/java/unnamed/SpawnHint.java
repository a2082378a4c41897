package unnamed;

/**
 * Reminds a player who has stayed unspawned and idle for a while how to spawn.
 */
class SpawnHint extends HintEntry {
	final PlayerHud tipHost;

	SpawnHint(PlayerHud tipHost) {
		this.tipHost = tipHost;
	}

	/**
	 * Needs more than 11 scaled idle ticks with the local player not spawned; only a local client
	 * has a local player.
	 */
	public boolean isTriggered() {
		if (!tipHost.getClient().isLocal()) {
			return false;
		}
		return tipHost.idleTicks > 11.0F * PlayerHud.SCALE && !tipHost.getClient().getSession().getLocalState().isSpawned();
	}

	public void trigger() {
		tipHost.showMessage("Press " + TutorialHintOverlay.describeBindings(tipHost.keys.firePrimary) + " to spawn.");
	}
}
