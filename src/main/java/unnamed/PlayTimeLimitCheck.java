/*
 * A condition that returns true once a player without a valid owned game has played for over an
 * hour. It then sets its name to a purchase message that shows the formatted play time.
 */
package unnamed;

class PlayTimeLimitCheck extends ConditionTask {
	final ParentWindow owner;

	PlayTimeLimitCheck(ParentWindow owner, String id) {
		super(id);
		this.owner = owner;
	}

	/**
	 * @see unnamed.ConditionTask#isPlayTimeExceeded()
	 */
	@Override
	public boolean isConnected() {
		// Checks only sessions whose relay reports the game as unowned or invalid; every other
		// case returns false.
		if (owner.game.getSession() != null && owner.game.getSession().getRelay() != null
				&& (!owner.game.getSession().getRelay().isUserOwnsGame()
						|| !owner.game.getSession().getRelay().isGameValid())) {

			if (owner.game.getSession().getUser() != null) {

				long playTime = owner.game.getSession().getUser().getTotalPlayTimeMillis()
						+ owner.game.getSession().getTimer().getElapsed();
				if (owner.game.getLevelState() != null) {
					// The level's minutes-played stat, converted to milliseconds, replaces the
					// total when larger. 70 minutes gives 4,200,000, which is over the 3,600,000
					// limit.
					long min = owner.game.getLevelState().getStat(StatKey.MINUTES_PLAYED).getValue() * 60L * 1000L;
					if (min > playTime) {
						playTime = min;
					}
				}

				boolean b = playTime > 60L * 60L * 1000L;

				if (b) {
					this.name = "You've been "
							+ MarkupParser.colorTag(RgbaColor.RED) + "playing"
							+ MarkupParser.colorTag(RgbaColor.BLACK)
							+ " Altitude for "
							+ MarkupParser.colorTag(RgbaColor.RED)
							+ TimeFormatter.formatHours(playTime)
							+ MarkupParser.colorTag(RgbaColor.BLACK)
							+ ".\n &&Buy Now& to access all 5 planes and 25 perks!";
				}

				return b;
			}
		}

		return false;
	}
}
