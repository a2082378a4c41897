/*
 * A cannon shell that can pass through a plane. Hits on anything other than a plane get the base
 * handling. Each plane is damaged at most once per shell. After the first plane, the shell stays
 * active at reduced damage and throws a spray of sparks.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class HeavyCannon extends TargetIndicator {
   /**
    * Planes this shell has already damaged. It is created on the first plane hit.
    */
   private Set shellsHit;

   public HeavyCannon(Game game) {
      super(game, "planes/biplane/heavy_cannon_fire.wav",
              "planes/biplane/bullet_cannon.poly",
              "planes/biplane/shell_cannon.poly",
              "planes/biplane/trail_cannon.png", 109, Biplane.missileSpeed);
   }

   @Override
   public void onHitTarget(NetworkObject e) {
      if (e instanceof Plane) {
         if (this.shellsHit == null) {
            this.shellsHit = new HashSet();
         }

         // An inactive shell, or a plane already in the set, is ignored, so one plane cannot take
         // this shell's damage twice.
         if (this.isActive() && !this.shellsHit.contains(e)) {
            this.shellsHit.add(e);
            super.onHitTarget(e);
            int hits = this.shellsHit.size();
            if (hits < 2) {
               // After the first plane hit, hits = 1, so damage = round(109 × 1/2) = 55 and the
               // shell is marked active again. A second plane takes that damage, but hits = 2
               // skips this block.
               this.setDamage(Math.round(109.0F * ((float)(2 - hits) / 2.0F)));
               this.markActive();
               // Sparks are skipped outside the windowed client or out of the camera's view (90 around).
               if (!this.getGame().isWindowed() || !this.getGame().isCameraInside(this.getPosition().x, this.getPosition().y, 90.0F)) {
                  return;
               }

               float heading = MathUtils.randomFloat(this.getOrientation());
               ImageRegion trailClip = this.getGame().getResources().getTexture("effects/spark_with_trail/spark_effect.png");
               float trailScale = 0.6F;
               float trailScaleSpeed = 0.24F;
               int trailLength = MathUtils.randomIntRange(3, 5);

               for(int i = 0; i < trailLength; ++i) {
                  AnimatedSprite trail = new AnimatedSprite(trailClip, trailScale, trailScaleSpeed, Biplane.turnRate);
                  float dir = heading + 15.0F * MathUtils.nextGaussian();
                  // Spark i moves at 10 + 2.2·i, for example 10, 12.2 and 14.4 for three sparks.
                  // Each heading is the random base heading with Gaussian spread scaled by 15°.
                  float velocity = 10.0F + (float)i * 2.2F;
                  trail.setVelocity(velocity * MathUtils.cosDegrees(dir), velocity * MathUtils.sinDegrees(dir));
                  trail.setOrientation(dir);
                  trail.getPosition().set(this.getPosition());
                  trail.getPosition().dotWithAngle(this.getOrientation());
                  this.getGame().getWorld().add(trail);
               }
            }
         }
      } else {
         super.onHitTarget(e);
      }

   }
}
