/*
 * Steers an AI plane once per call by setting control flags on its PlaneAiController. Each steer
 * call scans headings at fixed offsets around the goal bearing and scores each one by the
 * clearance that controller.computeAim reports, minus penalties for straying from the goal and for
 * turning away from the current heading. It then presses LEFT or RIGHT toward the winner, and
 * presses UP or DOWN to keep the throttle near the aggression target while braking when clearance
 * ahead runs short. bestScore and bestHeading are recomputed on every call. turnCooldown and
 * lastTurnInput carry a held turn across calls, but only on EASY difficulty.
 */
package unnamed;

public class Autopilot {
   private PlaneAiController controller;

   /**
    * Heading offsets tried around the goal bearing, nearest first.
    */
   private static final float[] SCAN_OFFSETS = new float[]{0.0f, 1.0f, -1.0f, 2.0f, -2.0f, 3.0f, -3.0f, 5.0f, -5.0f, 8.0f, -8.0f, 11.0f, -11.0f, 14.0f, -14.0f, 19.0f, -19.0f, 25.0f, -25.0f, 33.0f, -33.0f, 40.0f, -40.0f, 48.0f, -48.0f, 56.0f, -56.0f, 65.0f, -65.0f, 75.0f, -75.0f, 85.0f, -85.0f, 95.0f, -95.0f, 105.0f, -105.0f, 115.0f, -115.0f, 125.0f, -125.0f, 135.0f, -135.0f, 145.0f, -145.0f, 155.0f, -155.0f, 165.0f, -165.0f, 180.0f};
   /**
    * Reset at the start of every steer call, so these keep only the result of the latest scan.
    */
   private float bestScore = 0.0f;
   private float bestHeading = 0.0f;
   /**
    * Used directly as the target throttle in steer, possibly raised by 0.1 with a speed booster.
    */
   private float aggression;
   /**
    * Number of further steer calls that repeat lastTurnInput; it is only ever set on EASY
    * difficulty.
    */
   private int turnCooldown;
   private PlaneControl lastTurnInput;

   public Autopilot(PlaneAiController controller, float aggression) {
      this.controller = controller;
      this.aggression = aggression;
   }

   public void steer(float goalBearing, int ticksAlive) {
      Plane plane = controller.getState();

      float currentHeading = plane.getHeading();

      // Now work out the best angle to fly in
      Vec2 mv = plane.getVelocity();
      // Dot product of the velocity with the heading's unit vector, giving forward speed. For
      // example, heading 0 with velocity (3, 4) gives 3, while trueSpeed is 5.
      float headingVel = mv.x * MathUtils.cosDegrees(currentHeading) + mv.y * MathUtils.sinDegrees(currentHeading);
      float trueSpeed = mv.length();
      float turnScanDist = 220.0f;
      bestHeading = currentHeading;
      bestScore = -999999.0f;
      for (int h = 0; h < SCAN_OFFSETS.length; ++h) {
         // The candidate is not wrapped here; only its difference from the current heading is
         // wrapped into -180..180 below.
         float heading = goalBearing + SCAN_OFFSETS[h];

         float dangerDist = controller.computeAim(heading, turnScanDist);
         float rollDelta = MathUtils.wrapFloat(currentHeading - heading, -180.0f, 180.0f);
         // Prefer clear headings close to the goal bearing and to the current heading
         float score = dangerDist - 0.3f * Math.abs(SCAN_OFFSETS[h]) - 0.22f * Math.abs(rollDelta);
         // The strict comparison keeps the earlier offset on ties, so an offset nearer the goal
         // wins. Example: offset 0 with clearance 200 and turn 10 scores 197.8, while offset 5
         // with clearance 220 and turn 5 scores 220 - 1.5 - 1.1 = 217.4 and wins.
         if (score > bestScore) {
            bestScore = score;
            bestHeading = heading;
         }
      }

      float headingChange = MathUtils.wrapFloat(bestHeading - currentHeading, -180.0f, 180.0f);
      // When inverted, the plane turns toward its own direction of travel instead of the chosen
      // heading.
      if (plane.isInverted()) {
         headingChange = MathUtils.wrapFloat(MathUtils.angle(mv) - currentHeading, -180.0f, 180.0f);
      }

      // While the cooldown runs, the last turn is held and the dead-zone check is skipped.
      if (turnCooldown > 0) {
         --turnCooldown;
         controller.setDirty(lastTurnInput, true);
      } else {
         // Changes within ±1.5 degrees press nothing. A positive change presses LEFT and a
         // negative one presses RIGHT.
         float deadZone = 1.5f;
         if (headingChange > deadZone) {
            controller.setDirty(PlaneControl.LEFT, true);
            if (controller.getDifficulty() == Difficulty.EASY) {
               lastTurnInput = PlaneControl.LEFT;
               // Holds the turn for the next 6 calls.
               turnCooldown = Math.round(6.0f);
            }
         } else if (headingChange < -deadZone) {
            controller.setDirty(PlaneControl.RIGHT, true);
            if (controller.getDifficulty() == Difficulty.EASY) {
               lastTurnInput = PlaneControl.RIGHT;
               turnCooldown = Math.round(6.0f);
            }
         }
      }

      // An inverted plane only presses UP, and all throttle logic below is skipped.
      if (plane.isInverted()) {
         controller.setDirty(PlaneControl.UP, true);
      } else {
         float targetSpeed = aggression;

         // The booster adds 0.1 only when the target is below 0.8, so a target of 0.75 becomes
         // 0.85.
         if (targetSpeed < 0.8f && plane.hasFlag(Catalog.SPEED_BOOSTER)) {
            targetSpeed += 0.1f;
         }
         float scale = 500.0f;
         float dangerProj = controller.computeAim(currentHeading, scale);
         float dangerProjRc = controller.computeAim(currentHeading + plane.getVelocity().length(), scale);
         float dangerProjRc2 = controller.computeAim(currentHeading + 2.0f * plane.getVelocity().length(), scale);
         // The smallest of three clearance probes at range 500 is taken, so one blocked probe is
         // enough to count as danger.
         float dangerMin = MathUtils.min3(dangerProj, dangerProjRc, dangerProjRc2);
         // Clearance divided by current speed; for example, 300 at speed 30 gives 10, which sits
         // just on the braking boundary below.
         float dangerDist = dangerMin / trueSpeed;
         float currentSpeed = plane.getThrottle();
         // Only one of these three branches runs. Braking is skipped when forward speed is within
         // 1 of the minimum speed.
         if (dangerDist < 10.0f && headingVel > plane.getMinSpeed() + 1.0f) {
            controller.setDirty(PlaneControl.DOWN, true);
         } else if (dangerDist > 10.0f && currentSpeed < targetSpeed && currentSpeed < 0.998f) {
            controller.setDirty(PlaneControl.UP, true);
         } else if (dangerDist > 20.0f && ticksAlive > 30 && plane.getEnergy() / plane.getMaxEnergy() > 0.7f && targetSpeed > 0.97f) {
            controller.setDirty(PlaneControl.UP, true);
         }

         // Runs after the branches above and overrides them by releasing UP whenever throttle
         // exceeds the target.
         if (currentSpeed > targetSpeed) {
            controller.setDirty(PlaneControl.UP, false);
            // DOWN is pressed only past a margin. For example, target 0.8 with a max down rate of
            // 50 gives 0.8 + 0.051 = 0.851.
            float brakeAt = targetSpeed + 1.02f * plane.getMaxDownRate() / 1000.0f;
            if (currentSpeed > brakeAt) {
               controller.setDirty(PlaneControl.DOWN, true);
            }
         }
      }
   }
}
