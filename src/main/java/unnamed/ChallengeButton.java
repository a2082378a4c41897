/*
 * Task entry for one challenge. It reports itself active only while the challenge can still be
 * unlocked and its prerequisite, if any, is already unlocked. It names itself from the challenge
 * text and the reward tooltip.
 */
package unnamed;

class ChallengeButton extends ConditionTask {
	final ParentWindow owner;
	private final Challenge challenge;

	/**
	 * @param challengePane
	 *            the owning window
	 * @param name
	 *            the name
	 * @param challenge
	 *            the challenge
	 */
	ChallengeButton(ParentWindow challengePane, String name, Challenge challenge) {
		super(name);
		this.owner = challengePane;
		this.challenge = challenge;
	}

	@Override
	public boolean isConnected() {
		if (!owner.game.getUnlockTracker().isUnlockable(challenge)
				&& !owner.game.getUnlockTracker().isUnlocked(challenge)) {
			return false;
		}

		// Once the challenge is unlocked, this entry removes itself from the owner's tips and
		// reports inactive.
		if (owner.game.getUnlockTracker().isUnlocked(challenge)) {
			owner.tips.remove(this);
			return false;
		}

		Challenge prerequisite = challenge.getPrerequisite();
		if (prerequisite != null
				&& !owner.game.getUnlockTracker().isUnlocked(prerequisite))
			return false;

		return true;
	}

	@Override
	public void reset() {
		String rewardName = null;
		if (challenge.hasReward()) {
			// The reward is attached only long enough to read its tooltip; without a reward,
			// rewardName stays null.
			ChallengeReward reward = challenge.getReward().create(
					owner.game);
			reward.onAttach();
			rewardName = reward.getTooltip();
			reward.onDetach();
		}
		this.name = (ParentWindow.formatChallengeText(challenge,
				rewardName));
	}
}
