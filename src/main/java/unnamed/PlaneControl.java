/*
 * Plane inputs: four directions, primary and secondary fire, and using a powerup.
 */
package unnamed;

/**
 * defines inputs
 *
 */
public enum PlaneControl
{
  LEFT, RIGHT, UP, DOWN, FIRE_PRIMARY, FIRE_SECONDARY, USE_POWERUP;
}
