package unnamed;

/**
 * Each tick this effect turns the plane around, spends charge and sets a new speed. It is finished
 * once the cooldown is done.
 */
public class PlayerMovementController
   implements Effect
{
   public PlayerMovementController(MirandaPlane supported)
   {
      this.owner = supported;
      this.cooldown = new Delay(MirandaPlane.TELEPORT_HOLD,
            true);
   }


   /* (non-Javadoc)
    * @see unnamed.Effect#update()
    */
   @Override
   public void update()
   {
      // Update the delay
      this.cooldown.tick();
   }


   /* (non-Javadoc)
    * @see unnamed.Effect#isFinished()
    */
   @Override
   public boolean isFinished()
   {
      return this.cooldown.isExpired();
   }


   /* (non-Javadoc)
    * @see unnamed.Effect#tick()
    */
   @Override
   public void tick()
   {
      if (PlayerMovementController.this.owner.isPlayerControlled())
      {
         // The throttle follows the charge level
         float target = PlayerMovementController.this.owner.getEnergy() / 280.0f;
         this.throttle = MathUtils.clamp(target,
               0,
               1);
      }

      // Direction of the plane
      float p = PlayerMovementController.this.owner.getOrientation();
      float cos = MathUtils.cosDegrees(p);
      float sin = MathUtils.sinDegrees(p);

      // Spawn a beam ahead of the plane when it is on screen
      if (PlayerMovementController.this.owner.getGame()
            .isClient() &&
            PlayerMovementController.this.owner.getGame()
                  .isCameraInside(PlayerMovementController.this.owner.getPosition().x,
                        PlayerMovementController.this.owner.getPosition().y,
                        100.0f))
      {
         // Start point ahead of the plane
         float distance = 40.0f;
         Vec2 ax = new Vec2(PlayerMovementController.this.owner.getPosition());
         ax.x += distance * cos;
         ax.y += distance * sin;

         PlayerMovementController.this.owner.getGame()
               .getWorld()
               .add(new ScanBeam(ax,
                     PlayerMovementController.this.owner,
                     MirandaPlane.TELEPORT_FADE));
      }

      // The plane now faces the other way. Since cos(p+180) = -cos(p), negating reuses the values
      // instead of recomputing them.
      p += 180;
      cos = -cos;
      sin = -sin;

      // Turn the plane around
      this.owner.setOrientation(p);

      float op = PlayerMovementController.this.throttle;

      // Halve it while slowed
      if (this.owner.getPowerupTimer().isSlowed())
      {
         op *= 0.50f;
      }

      // Launch backwards if a launch is pending
      if (this.owner.isInverted())
      {
         // Launch speed plus any speed already along the new heading, capped at max speed. For
         // example, launch 5 with 3 along the heading and max 7 gives 7.
         float minimum = this.owner.getMinSpeed();

         // Speed already along the launch direction
         float penetration = this.owner.getVelocity()
               .dotWith(cos,
                     sin);

         // Only speed along the new heading is added; speed the other way is dropped, not
         // subtracted.
         if (penetration > 0.0f)
         {
            // Add it, capped at the maximum speed
            minimum = MathUtils.min(this.owner.getStallSpeed(),
                  minimum + penetration);
         }

         // Set the velocity along the launch direction
         this.owner.getVelocity()
               .set(minimum * cos,
                     minimum * sin);

         this.owner.setGrounded(false);

         // Store the squared speed
         this.owner.speedSquared = minimum * minimum;
      }

      this.owner.clearVelocity();

      // Current speed
      float v = MathUtils.sqrt(PlayerMovementController.this.owner.speedSquared) * this.owner.getThrottle();

      // The change is +0.37 at 43% of max speed and -0.37 at 157%. With max 10, speed 4.3 gains
      // 0.37 and speed 15.7 loses 0.37.
      float ev = this.owner.getStallSpeed();

      // Speed change: positive when slow, negative when fast
      float pc = MathUtils.remap(v,
            ev * 0.43f,
            ev * 1.57f,
            0.37f,
            -0.37f);

      // Only a speed gain scales with the throttle
      if (pc > 0)
      {
         pc *= op;
      }

      v += pc;

      // The speed factor is divided back out so the stored speedSquared stays unscaled. A zero
      // factor divides by zero.
      v /= this.owner.getThrottle();

      PlayerMovementController.this.owner.speedSquared = v * v;

      // Spend the charge
      PlayerMovementController.this.owner.adjustEnergy(-280.0f);

      // Restart the cooldown
      this.cooldown.reset();

      // Scale the cooldown by the throttle
      this.cooldown.setCurrent(PlayerMovementController.this.cooldown.getCurrent() *
            (2 - PlayerMovementController.this.throttle));

      // Sync the body with the plane
      this.owner.getBody().setPosition(PlayerMovementController.this.owner.getPosition());
      // Copied after all speed changes so the body matches this tick's result.
      this.owner.getBody().setVelocity(PlayerMovementController.this.owner.getVelocity());
      this.owner.getBody().updateBounds();
   }


   /**
    * Loads the effect state from the provided
    * stream.
    *
    * @param stream
    *    The stream to load the state from
    */
   @Override
   public void loadState(BitInputStream stream)
   {
      // saveState must use the same bounds 0 to 1 and the same precision argument 15, or the
      // stream falls out of step.
      this.throttle = stream.readScaled(0,
            1,
            15);
   }


   /**
    * Saves the effect state into the provided
    * stream.
    *
    * @param stream
    *    The stream to save the state into
    */
   @Override
   public void saveState(BitOutputStream stream)
   {
      stream.writeRangedFloat(0,
            1,
            15,
            this.throttle);
   }


   final MirandaPlane owner;
   /**
    * The cooldown
    */
   private Delay cooldown;
   /**
    * The plane jet throttle, values scaled
    * in the [0..1] interval.
    */
   private float throttle;
}
