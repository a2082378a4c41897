package unnamed;

/**
 * Holds the AI's ball throw. Fed false on every tick without a good shot, it sets after
 * PlaneAiController.TURN_LIMIT ticks, so a bot holding the ball too long throws anyway. Fed true
 * when a throw is decided, it stays set (holding the throw back) for a reaction time that is
 * shorter on harder difficulties, then clears and starts over.
 */
class DecisionLatch {
	private final int reactionTicks;
	private int idleTicks;
	private int waitTicks;
	private boolean set;

	DecisionLatch(TrafficAvoidanceAi owner) {
		Duration reaction;
		switch (owner.target.getDifficulty()) {
		case EASY:
			reaction = TimeUnits.ONE_SECOND;
			break;
		case MEDIUM:
			reaction = TimeUnits.HALF_SECOND;
			break;
		case HARD:
			reaction = TimeUnits.QUARTER_SECOND;
			break;
		// Any other difficulty gets no reaction time, so a true clears the latch on its first
		// call.
		default:
			reaction = new Duration(0);
			break;
		}
		// The reaction duration is rounded to whole ticks.
		reactionTicks = Math.round(reaction.getValue());
	}

	public void update(boolean throwing) {
		if (!throwing) {
			idleTicks++;
			// False never resets idleTicks, so once the limit is reached the latch stays set until
			// a throw clears it.
			set = idleTicks >= PlaneAiController.TURN_LIMIT;
		} else if (waitTicks < reactionTicks) {
			waitTicks++;
			set = true;
		} else {
			// Both counters restart at zero, so the next cycle counts idle and reaction ticks
			// afresh.
			set = false;
			idleTicks = 0;
			waitTicks = 0;
		}
	}

	public boolean isSet() {
		return set;
	}
}
