/*
 * Tutorial HUD prompt that counts update calls. Once the count passes about nine seconds' worth of
 * frames, every further update sets the player's throttle to zero.
 */
package unnamed;

class SlowdownPrompt extends HudElement {
	private int ticks = 0;

	private int limit = (int) TimeUnits.framesFromSeconds(9.0F).getValue();

	SlowdownPrompt(TutorialState paramTutorialState,
			String imageResource) {
		super(imageResource);
		this.owner = paramTutorialState;
	}

	final TutorialState owner;

	@Override
	public void update() {
		this.ticks += 1;
		if (this.ticks > this.limit)
			this.owner.player.setThrottle(0.0F);
	}

	@Override
	public boolean isBlocking() {
		// Blocks only while a player exists, is alive and is inverted.
		return (this.owner.player != null) && (this.owner.player.isAlive())
				&& (this.owner.player.isInverted());
	}
}
