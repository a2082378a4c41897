/*
 * Gun attack for a Biplane. The superclass gets the plane's muzzle position and shared fire
 * settings, each createAction call makes a new BiplaneMachineGun, and updateMotion starts the
 * muzzle flash after the superclass update.
 */
package unnamed;

class LongRangeSecondaryGun extends AbstractMovement {
    final Biplane weapon;
    
    public LongRangeSecondaryGun(final Biplane weapon, final Game session1) {
        super(session1, weapon, weapon.muzzlePosition, Biplane.fireInterval, 260.0f, Biplane.fireSpeedMode, 17.0f);
        this.weapon = weapon;
        this.setLabel("Long Range Machine Gun - fires accurate, controlled bursts");
    }
    
    @Override
    public Projectile createAction() {
        return new BiplaneMachineGun(this.getGame());
    }
    
    @Override
    public void updateMotion() {
        super.updateMotion();
        this.weapon.muzzleFlash.start();
    }
}
