/*
 * Launches bombs from a bomber plane. Each action fires a homing bomb at the nearest live, fully
 * locked target, or a plain bomb when no target qualifies. The launch point is the base offset
 * with y lowered by 6.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public class BombTool extends AbstractMovement {
   private Bomber bomber;

   public BombTool(Game game, Plane owner, Vec2 pt, Duration duration) {
      super(game, owner, pt, duration, 380.0f, VelocityInheritance.RELATIVE, 0);
      // The owner must be a Bomber, or this cast throws ClassCastException.
      bomber = (Bomber)owner;
      setLabel("Bombs - launch outwards at high velocity and explode on impact");
   }

   public Projectile createAction() {

      // Try to find nearest target for creating a homing missile.
      float minDistance = Float.MAX_VALUE;
      Plane closestEnemy = null;

      Map map = bomber.getTargets();
      if (map != null) {
         for (Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
            Plane plane = (Plane)entry.getKey();
            SlotState state = (SlotState)entry.getValue();
            // A target qualifies only while alive and once its lock counter has reached
            // Bomber.LOCK_FRAMES.
            if (plane.isAlive() && state.index >= Bomber.LOCK_FRAMES) {
               float distance = bomber.getPosition().distance(plane.getPosition());
               // The null check lets the first qualifying plane win whatever minDistance holds; on
               // equal distances the earlier entry is kept.
               if (closestEnemy == null || distance < minDistance) {
                  minDistance = distance;
                  closestEnemy = plane;
               }
            }
         }
      }


      if (closestEnemy != null) {
         BomberBomb pending = new BomberBomb(getGame());
         pending.setTarget(closestEnemy);
         return pending;
      }
      else {
         // Fire plain projectile.
         return new BombProjectile(getGame());
      }
   }

   protected Vec2 computeOffset(Vec2 p0, float speed, VelocityInheritance inherit, float time) {
      Vec2 pt = super.computeOffset(p0, speed, inherit, time);
      // Changes the point the base computed in place, e.g. a base y of 100 becomes 94.
      pt.y -= 6;
      return pt;
   }
}
