package unnamed;

/**
 * Progress of one tier of a stat medal: follows the stat while attached, shows how far it has got
 * from the previous tier's value towards this tier's, and completes the challenge once it gets
 * there.
 */
class SoundSetWidget extends ChallengeReward implements IndexListener {
	private final Game game;
	private final RangedValue stat;
	private final SoundSet scorer;
	private final int start;
	private final int target;
	/**
	 * Stays 0 until the stat reports its first value.
	 */
	private int current;

	/**
	 * start is the previous tier's value (0 for the first tier) and target this tier's. With a
	 * scorer, the score it computes is used instead of the stat's own value.
	 */
	SoundSetWidget(Game game, int challengeId, IntRangeEntry statKey, SoundSet scorer, int start, int target) {
		super((Challenge) Registry.byId.get(challengeId));
		this.game = game;
		this.stat = game.getLevelState().getStat(statKey);
		this.scorer = scorer;
		this.start = start;
		this.target = target;
	}

	@Override
	public void onAttach() {
		// Adding the listener reports the current value at once.
		stat.addListener(this);
	}

	@Override
	public void onDetach() {
		stat.removeListener(this);
	}

	public void onIndexChanged(int index) {
		// A scorer ignores the reported index and recomputes the score from the whole game.
		current = scorer == null ? index : scorer.score(game);
		// Runs again on every later change that stays at or above the target.
		if (current >= target) {
			game.getUnlockTracker().unlock(getParent());
		}
	}

	/**
	 * e.g. "120 / 150"; values below the previous tier show as that tier's value.
	 */
	@Override
	public String getTooltip() {
		return Math.max(current, start) + " / " + target;
	}

	/**
	 * The share of the way from the previous tier's value to this one, from 0 to 1.
	 */
	@Override
	public float getAlpha() {
		// A target at or below the start counts as complete, which also avoids dividing by zero.
		if (target <= start) {
			return 1;
		}
		// Example: start 100, target 150 and current 120 give 20 / 50 = 0.4.
		float progress = (float) (current - start) / (target - start);
		// Clamped so values below the start or past the target stay within 0..1.
		return Math.max(0, Math.min(1, progress));
	}
}
