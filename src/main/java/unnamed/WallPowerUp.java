/*
 * Powerup loaded from the wall polygon; each plane it affects gets a WallFireTrigger.
 */
package unnamed;

public class WallPowerUp extends PowerupContainer {

    public WallPowerUp(Game game) {
        super(game, "planes/powerup/wall.poly", MAX_SPEED);
    }

    @Override
    public Effect createEffect(Plane plane) {
        return new WallFireTrigger(this, plane);
    }
}
