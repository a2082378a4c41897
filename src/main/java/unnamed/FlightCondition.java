/*
 * A toggle that is enabled only when three things hold: the HUD has a ready target, the player's
 * velocity length is strictly greater than minAltitude, and the HUD's idle ticks are strictly
 * greater than minSpeed.
 */
package unnamed;

public abstract class FlightCondition extends Toggle {
   private final PlayerHud player;
   private float minAltitude;
   private final float minSpeed;

   public FlightCondition(PlayerHud player, float minAltitude, float minSpeed) {
      this.player = player;
      this.minAltitude = minAltitude;
      this.minSpeed = minSpeed;
   }

   @Override
   public boolean isEnabled() {
      return this.player.hasReadyTarget() && this.player.player.getVelocity().length() > this.minAltitude && this.player.getIdleTicks() > this.minSpeed;
   }
}
