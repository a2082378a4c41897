package unnamed;

/**
 * defines inputs
 *
 */
public enum InputAction2
{
  /**
   * Player input actions.
   */
  LEFT, RIGHT, UP, DOWN, FIRE_PRIMARY, FIRE_SECONDARY, USE_POWERUP;
}
