/*
 * Holds when the current player's kills, doubled, are fewer than their deaths.
 */
package unnamed;

class LowHealthCheck extends ConditionTask {
	final ParentWindow owner;

	LowHealthCheck(ParentWindow parentWindow, String string) {
		super(string);
		owner = parentWindow;
	}

	@Override
	public boolean isConnected() {
		// Returns false while there is no current player or the player has no stats.
		if (owner.game.getClientState().getCurrentPlayer() != null
				&& owner.game.getClientState().getCurrentPlayer().getStats() != null) {
			PlayerStats stats = owner.game.getClientState().getCurrentPlayer().getStats();
			// For example, 3 kills and 7 deaths gives 6 < 7, which is true. 4 kills and 8 deaths
			// gives 8 < 8, which is false.
			if (stats.kills.getValue().intValue() * 2 < stats.deaths.getValue().intValue()) {
				return true;
			}
		}
		return false;
	}
}
