package unnamed;

/**
 * Maps one game to an integer score.
 */
public interface SoundSet
{
   /**
    * Calculates the score for the given game.
    *
    * @return
    *    The score
    */
   int score(Game game);
}
