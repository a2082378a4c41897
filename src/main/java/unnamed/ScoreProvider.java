/*
 * score returns getScore for the current unit only when that unit exists and is local; otherwise
 * it returns 0.
 */
package unnamed;

/**
 * Determines how player scores are calculated.
 */
public abstract class ScoreProvider implements SoundSet {
    public abstract int getScore(Plane player);

    public int score(Game game) {
        Plane plane = game.getClientState().getCurrentUnit();
        return plane != null && game.isLocalPlayer(plane.getIndex()) ? getScore(plane) : 0;
    }
}
