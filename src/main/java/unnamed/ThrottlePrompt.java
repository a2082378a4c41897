/*
 * Tutorial prompt tied to the player's throttle. Each update counts a frame, and after about nine
 * seconds the throttle is forced to full. isBlocking reports true while a live player has full
 * throttle and no active powerup.
 */
package unnamed;

class ThrottlePrompt
   extends HudElement
{
   ThrottlePrompt(TutorialState owner, String message)
   {
      super(message);
      this.owner = owner;
   }


   /* (non-Javadoc)
    * @see unnamed.HudElement#update()
    */
   @Override
   public void update()
   {
      // The counter is never reset, so once it passes the threshold the throttle is forced on
      // every update.
      this.ticks++;

      // Strict comparison, so forcing starts one frame after the threshold is reached.
      if (this.ticks > this.threshold)
      {
         // Force the value the prompt waits for
         ThrottlePrompt.this.owner.player.setThrottle(1f);
      }
   }


   /* (non-Javadoc)
    * @see unnamed.HudElement#isBlocking()
    */
   @Override
   public boolean isBlocking()
   {
      // The null check comes first, so the later calls only run when a player exists.
      if (ThrottlePrompt.this.owner.player != null &&
            ThrottlePrompt.this.owner.player.isAlive() &&
            ThrottlePrompt.this.owner.player.getThrottle() > 0.99f &&
            !ThrottlePrompt.this.owner.player.getPowerupTimer().isActive())
      {
         return true;
      }

      return false;
   }


   private int ticks = 0;
   /**
    * Computed once, when the prompt is constructed, from nine seconds converted to frames.
    */
   private int threshold = (int) TimeUnits.framesFromSeconds(9f)
         .getValue();
   final TutorialState owner;
}
