/*
 * A bomber's rear gun that spawns TailgunWeapon projectiles with a speed of 225. Its position is
 * the targeting offset rotated by the plane's orientation and placed at the plane. Its angle
 * combines the plane's orientation with syncPosition.
 */
package unnamed;

public class TailGunner extends AbstractMovement {
  private final Bomber plane;
  private Vec2 targeting;

  public TailGunner(Game game, Bomber plane, Vec2 targeting, Duration scale, float f) {
    super(game, plane, new Vec2(), scale, 225.0F, VelocityInheritance.INDEPENDENT, f);
    setLabel("Tail Gunner - automatically targets the nearest trailing enemy");
    this.plane = plane;
    this.targeting = targeting;
  }

  @Override
  public Projectile createAction() {
    return new TailgunWeapon(getGame());
  }

  @Override
  protected Vec2 getOwnerPosition() {
    // Recomputed on each call, so the gun follows the plane's current position and turn.
    return rotated(plane.getPosition(), plane.getOrientation(), targeting);
  }

  @Override
  protected float getOwnerAngle() {
    // The sum goes through wrapFloat with bounds -180 and 180.
    return MathUtils.wrapFloat(plane.getOrientation() + plane.syncPosition(), -180.0F, 180.0F);
  }
  
  @Override
  public void updateMotion() {
    // The plane's muzzle is updated before the base motion step, which reads it.
    plane.updateMuzzle();
    super.updateMotion();
  }
}
