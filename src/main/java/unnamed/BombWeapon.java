/*
 * A bomb launcher that creates a BomberGrenade for each shot and moves the launch point out from
 * the plane.
 */
package unnamed;

public class BombWeapon extends AbstractMovement {
   public BombWeapon(Game game, Plane owner, Vec2 pos, Duration cooldown) {
      super(game, owner, pos, cooldown, 380.0F, VelocityInheritance.RELATIVE, 0.0F);
      this.setLabel("Bombs - launch outwards at high velocity and explode on impact");
   }

   @Override
   public Projectile createAction() {
      return new BomberGrenade(this.getGame());
   }

   @Override
   protected Vec2 computeOffset(Vec2 planePos, float targetAngle, VelocityInheritance aimMode, float planeHeading) {
      Vec2 offset = super.computeOffset(planePos, targetAngle, aimMode, planeHeading);
      // The extra 12 units point along targetAngle tilted by 28·cos(targetAngle) degrees. At 0°
      // the tilt is 28°, giving about (10.6, 5.6). At 90° there is no tilt, and at 180° the angle
      // becomes 152°.
      offset.x += 12.0F * MathUtils.cosDegrees(targetAngle + 28.0F * MathUtils.cosDegrees(targetAngle));
      offset.y += 12.0F * MathUtils.sinDegrees(targetAngle + 28.0F * MathUtils.cosDegrees(targetAngle));
      return offset;
   }
}
