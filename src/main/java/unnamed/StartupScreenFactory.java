package unnamed;

/**
 * A simple interface for creating a {@link BasePanel} instance.
 */
public interface StartupScreenFactory {
  /**
   * Creates a {@link BasePanel} for the given game.
   */
  BasePanel create(Game game);
}
