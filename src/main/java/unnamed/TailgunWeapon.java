/*
 * TargetIndicator configured with the bomber tail-gun sound, bullet and shell shapes, trail image,
 * the value 35, and a 1.3-second fire delay converted to frames.
 */
package unnamed;

/**
 * Basic tail gun
 */
public class TailgunWeapon extends TargetIndicator {
	private static final Duration FIRE_DELAY = TimeUnits.framesFromSeconds(1.3f);

	public TailgunWeapon(final Game game) {
		super(game, "planes/bomber/tailgun_fire.wav",
				"planes/biplane/bullet.poly",
				"planes/bomber/big_shell.poly",
				"planes/biplane/trail.png", 35,
				FIRE_DELAY);
	}

}
