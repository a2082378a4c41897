/*
 * Builds a TargetIndicator from the biplane's fire sound, bullet, shell and trail resources and
 * Biplane.bombSpeed.
 */
package unnamed;

public class UpgradedBiplaneGun extends TargetIndicator {

	public UpgradedBiplaneGun(Game game) {
		super(game, "planes/biplane/machine_gun_fire.wav", 
				"planes/biplane/bullet.poly", "planes/biplane/shell.poly", 
				"planes/biplane/trail.png", 27, Biplane.bombSpeed);
	}
}
