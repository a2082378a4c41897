package unnamed;

/**
 * The long range machine gun's shot: the biplane machine gun's bullet, fired at the biplane's
 * fireSpeed, which goes with the gun's fire interval and speed mode.
 */
public class BiplaneMachineGun extends TargetIndicator {

	public BiplaneMachineGun(Game game) {
		// The shot speed is read from Biplane.fireSpeed, so changing that value changes this shot
		// too.
		super(game, "planes/biplane/machine_gun_fire.wav", "planes/biplane/bullet.poly",
				"planes/biplane/shell.poly", "planes/biplane/trail.png", 26,
				Biplane.fireSpeed);
	}
}
