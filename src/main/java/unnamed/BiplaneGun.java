/*
 * Configures a TargetIndicator with the biplane's fire sound, bullet, shell and trail assets, 20,
 * and Biplane.rocketSpeed.
 */
package unnamed;

/**
 * The biplane's basic gun.
 */
public class BiplaneGun extends TargetIndicator {

	public BiplaneGun(Game game) {
		super(game, "planes/biplane/basic_gun_fire.wav", 
				"planes/biplane/bullet.poly", 
				"planes/biplane/shell.poly", 
				"planes/biplane/trail.png", 
				20, 
				Biplane.rocketSpeed);
	}

}
