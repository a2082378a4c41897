/*
 * A hint timer that keeps prompting the player to use the secondary ability until the client state
 * records that it has been used.
 */
package unnamed;

/** Secondary ability activation timer */
class SecondaryAbilityTrigger extends ActivationTimer {

	final GameHud hud;
	private final Game game;

	SecondaryAbilityTrigger(GameHud hud, Duration initialThreshold, Duration minThreshold, Duration initialDuration, float durationMultiplier, Game game) {
		super(hud, initialThreshold, minThreshold, initialDuration, durationMultiplier);
		this.hud = hud;
		this.game = game;
	}

	@Override
	public String getMessage() {
		// The message is rebuilt on each call from the current fireSecondary binding.
		return "Press " + TutorialHintOverlay.describeBindings(hud.style.fireSecondary) + " to activate your secondary ability.";
	}

	@Override
	public boolean isAvailable() {
		// Once this returns false, ActivationTimer.update resets its counter and clears any hint
		// being shown.
		return !game.getClientState().usedSecondaryAbility;
	}
}
