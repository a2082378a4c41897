/*
 * Weapon with no behaviour of its own: it hands fixed sound, bullet, shell and trail asset paths,
 * the constant 26 and the biplane's bombSpeed to its superclass.
 */
package unnamed;

/**
 * Biplane machine gun.
 */
public class BiplaneGun3 extends TargetIndicator {

	public BiplaneGun3(Game game) {
		super(game, "planes/biplane/machine_gun_fire.wav", "planes/biplane/bullet.poly",
				"planes/biplane/shell.poly", "planes/biplane/trail.png", 26,
				Biplane.bombSpeed);
	}
}
