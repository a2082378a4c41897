/*
 * Rocket behaviour for an AI plane. advancePoint steps a rocket forward one millisecond at a time,
 * accelerating it along the plane's facing. isBusy decides, while the plane is active, whether the
 * active rocket still counts as busy. It weighs nearby targets the rocket is not closing on
 * against the owner's difficulty and speedFactor, and checks the world bounds. The target field it
 * reads comes from the base class.
 */
package unnamed;

import java.util.List;

class ChaseBehaviour extends ShadowSprite {
   private RocketWeapon weapon;
   private Scene plane;
   final PlaneAiController owner;

   public ChaseBehaviour(PlaneAiController owner, PlaneAiController aiPlane, RocketWeapon secondaryWeapon, float x, float y) {
      super(aiPlane, secondaryWeapon, x, y);
      this.owner = owner;
      plane = (Scene)aiPlane.getState();
      this.weapon = secondaryWeapon;
   }

   @Override
   public void advancePoint(Vec2 pt, Vec2 v, int millis) {
      // The unit vector of the plane's facing; perpVelocity holds the velocity's projection onto
      // it, a dot product.
      float facingAngle = plane.getOrientation();
      float dx = MathUtils.cosDegrees(facingAngle);
      float dy = MathUtils.sinDegrees(facingAngle);
      float perpVelocity = v.x * dx + v.y * dy;
      // Each step moves the position by the current velocity, then adds 0.35 along the facing
      // while the projection is under 25. Starting from 0, it takes 72 steps to reach 25.2 and
      // stop accelerating.
      for (int i = 0; i < millis; ++i) {
         pt.x += v.x;
         pt.y += v.y;
         if (perpVelocity < 25.0f) {
            final float speedA = 0.35f;
            v.x += dx * speedA;
            v.y += dy * speedA;
            perpVelocity += speedA;
         }
      }
   }

   @Override
   public boolean isBusy() {
      if (plane.isActive()) {
         ExplodetRocket rocket = weapon.getActiveRocket();
         float rocketX = rocket.getPosition().x;
         float rocketY = rocket.getPosition().y;
         float rocketVx = rocket.getVelocity().x;
         float rocketVy = rocket.getVelocity().y;
         GameMode gameMode = target.getGame().getMode();

         List placements = target.getBehavior().getTargets();
         for (int i = 0; i < placements.size(); ++i) {
            PlacementSettings settings = (PlacementSettings)placements.get(i);
            // Targets the game mode forbids this plane to attack are skipped.
            if (!gameMode.canTargetEntity(plane, settings.target)) {
               continue;
            }

            float targetX = settings.target.getPosition().x;
            float targetY = settings.target.getPosition().y;
            float targetVx = settings.target.getVelocity().x;
            float targetVy = settings.target.getVelocity().y;
            // The trigger radius is 86 plus the target's getRadius2, e.g. 100 for a value of 14.
            // It is compared squared against the squared rocket-target distance, so no square root
            // is needed.
            float targetDistance = 93.0f + settings.target.getRadius2() - 7;

            if (MathUtils.squaredDistance(rocketX, rocketY, targetX, targetY) < targetDistance * targetDistance) {
               float dx = targetX - rocketX;
               float dy = targetY - rocketY;
               // A positive dot product of the offset to the target and the relative velocity
               // means the rocket is closing on the target.
               boolean approaching = dx * (rocketVx - targetVx) + dy * (rocketVy - targetVy) > 0;
               if (approaching) {
                  // Only targets that the rocket is not closing in on count.
                  continue;
               }

               // Sets the threshold per difficulty; any value not listed keeps 0. Within range of
               // a target it is not closing on, the rocket counts as busy once speedFactor exceeds
               // the threshold. EXPERT trips on any positive speedFactor, EASY only above 0.64.
               float speedScale = 0;
               switch (owner.difficulty) {
                  case EASY:
                     speedScale = 0.64f;
                     break;
                  case MEDIUM:
                     speedScale = 0.54f;
                     break;
                  case HARD:
                     speedScale = 0.35f;
                     break;
                  case EXPERT:
                     speedScale = 0;
                     break;
               }
               if (owner.speedFactor > speedScale) {
                  return true;
               }
            }
         }

         // A rocket that has left the world's bounds also counts as busy.
         if (!target.getGame().getWorld().getBounds().containsPoint(rocketX, rocketY)) {
            return true;
         }
         return false;
      }
      // While the plane is inactive, the base class decides.
      return super.isBusy();
   }
}
