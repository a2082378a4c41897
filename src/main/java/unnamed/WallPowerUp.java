package unnamed;

public class WallPowerUp extends PowerUpBase {

    public WallPowerUp(Game game) {
        // The image file is loaded relative to the game's assets.
        super(game, "planes/powerup/wall.poly", MAX_SPEED);
    }

    @Override
    public Drawable createEffect(FlightState flight) {
        return new Instance(this, flight);
    }
}
