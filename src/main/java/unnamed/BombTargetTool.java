/*
 * Each action from this plane-owned movement creates a new acid grenade; the numeric settings go
 * to the shared base.
 */
package unnamed;

public class BombTargetTool extends AbstractMovement {
   public BombTargetTool(Plane owner, Vec2 pt) {
      super(owner.getGame(), owner, pt, LoopyPlane.BULLET_SCALE, 600.0f, LoopyPlane.BULLET_BLEND, 12);
   }

   public Projectile createAction() {
      return new AcidGrenade(getGame());
   }
}
