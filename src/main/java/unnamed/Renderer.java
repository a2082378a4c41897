package unnamed;

/**
 * Computes a fade factor for a point from its distance outside the renderer's view
 * rectangle, scaled by a base strength.
 */
public class Renderer implements Interpolator {

    private Game game;
    private float strength;

    /**
     * Constructs a new Renderer with a specified game and base strength.
     *
     * @param game     The game context.
     * @param strength The base strength the factor is scaled by.
     */
    public Renderer(Game game, float strength) {
        this.game = game;
        this.strength = strength;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    /**
     * Calculates the factor for a point based on its x and y coordinates relative to the view.
     * <p>The factor is computed based on how far the point is outside the view's boundaries.</p>
     *
     * @param x The x-coordinate of the point.
     * @param y The y-coordinate of the point.
     * @param z Not used in the calculation.
     * @return 1 when not in game; otherwise a value between 0 and strength.
     */
    public float interpolate(float x, float y, float z) {
        // Outside a game the result is a flat 1, not scaled by strength.
        if (game.getUiManager() == null || !game.hasRoundState())
            return 1;

        // Get the camera's view bounds
        IntRect gn = game.getRenderer().getAudioQueue();
        // On an axis where the point lies inside the rectangle the distance is 0. Beyond a corner,
        // both axes contribute.
        float dx = 0;

        // Determine the horizontal distance from the camera's left and right edges
        if (x < gn.left)
            dx = gn.left - x;
        else if (x > gn.right)
            dx = x - gn.right;

        // Determine the vertical distance from the camera's top and bottom edges
        float dy = 0;
        if (y < gn.top)
            dy = gn.top - y;
        else if (y > gn.bottom)
            dy = y - gn.bottom;

        // Calculate the squared distance from the camera's edges
        float distSq = dx * dx + dy * dy;
        float factor;

        // If the point is very close to the view, set factor to 1
        if (distSq < 1) {
            factor = 1;
        }
        // If the point is far away, set factor to 0
        else if (distSq > 400 * 400) {
            factor = 0;
        }
        // Otherwise scale the factor linearly with distance
        else {
            factor = 1f - MathUtils.sqrt(distSq) / 400f;
        }

        // Return the scaled factor multiplied by the base strength
        return factor * strength;
    }

}
