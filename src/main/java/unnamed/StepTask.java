package unnamed;

/**
 * Plays the popup's challenge sound once the delay has passed.
 */
class StepTask extends Delay {
	final ExperiencePopup owner;

	StepTask(ExperiencePopup owner, Duration duration) {
		super(duration);
		this.owner = owner;
	}

	@Override
	public void onExpire() {
		// The sound belongs to the popup, not to this task.
		owner.challengeSound.play();
	}
}
