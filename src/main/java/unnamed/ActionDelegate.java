package unnamed;

/**
 * Plays the popup's challenge-complete sound once the delay has passed.
 */
class ActionDelegate extends Delay {
	final ChallengeCompletePopup owner;

	ActionDelegate(ChallengeCompletePopup owner, Duration duration) {
		super(duration);
		this.owner = owner;
	}

	/**
	 * Called by Delay on expiry. The sound belongs to the popup, not to this delegate.
	 */
	@Override
	public void onExpire() {
		owner.completeSound.play();
	}
}
