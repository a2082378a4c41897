/*
 * Powerup container using the shield polygon and MAX_DISTANCE; each createEffect returns a new
 * ShieldBehavior for the host.
 */
package unnamed;

public class ShieldPowerup extends PowerupContainer {
   public ShieldPowerup(Game game) {
      super(game, "planes/powerup/shield/shield.poly", MAX_DISTANCE);
   }

   @Override
   public Effect createEffect(Plane host) {
      return new ShieldBehavior(this, host);
   }
}
