/*
 * Laser attack for the Miranda plane. canFire requires the base timer to be finished and the
 * tractor to be inactive. createAction chooses a beam or a charged shot from the plane's charge
 * level. updateMotion reports the energy change to the plane and clears the charge.
 */
package unnamed;

public class LaserWeapon extends AbstractMovement {
  final MirandaPlane plane;

  public LaserWeapon(MirandaPlane plane, Game game) {
    super(game, plane, plane.position, MirandaPlane.LASER_FADE, 130.0F, VelocityInheritance.RELATIVE_EXCEPT_ALONG_DIRECTION_IF_SLOWER, 23.0F);
    this.plane = plane;
    this.setLabel("Laser - press and hold fire to charge, release fire to discharge");
  }

  @Override
  public boolean isFinished() {
    return false;
  }

  public boolean canFire() {
    if(super.isFinished() && !plane.isTractorActive()) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public Projectile createAction() {
    int charge = Math.round(plane.chargeLevel);
    // The charge is rounded first, so a level of 999.6 counts as full. A beam also needs the fire
    // flag, and the beam is kept on the plane as its target.
    if(charge == 1000.0F && plane.hasFlag(Catalog.FIRE)) {
      plane.target = new LaserBeam(this.getGame());
      plane.target.setPower(charge);
      return plane.target;
    } else {
      ChargeShot shot = new ChargeShot(this.getGame());
      shot.setCharge(charge);
      if(!plane.hasFlag(Catalog.FIRE)) {
        shot.setCustomAim(true);
      }

      return shot;
    }
  }

  @Override
  public void updateMotion() {
    float energyBefore = plane.getEnergy();
    super.updateMotion();
    // Passes the change made by the base update to adjustEnergy; for example, 50 before and 42
    // after gives -8.
    plane.adjustEnergy(plane.getEnergy() - energyBefore);
    plane.teleporting = false;
    plane.chargeLevel = 0.0F;
  }
}
