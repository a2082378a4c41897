/*
 * Movement for the big bomb powerup: it starts at the plane's position, inherits the plane's
 * velocity as relative, and launches a BigBomb from createAction.
 */
package unnamed;

/**
 * relative offset behavior.
 */
class RelativeOffsetLabel extends AbstractMovement
{
  final BigBombPowerup owner12;

  /**
   * Launches from the plane's position, taking the plane's velocity as
   * relative.
   */
  public RelativeOffsetLabel(BigBombPowerup bigBombPowerup, Game g, Plane f)
  {
    super(g, f, f.getPosition(), BigBombPowerup.MAX_DISTANCE, 0.0F, VelocityInheritance.RELATIVE, 0.0F);
    this.owner12 = bigBombPowerup;
  }

  @Override
  public Projectile createAction()
  {
    return new BigBomb(getGame());
  }

  @Override
  protected Vec2 computeOffset(Vec2 relativeOffset, float speed, VelocityInheritance inheritVelocity, float velocityFactor)
  {
    Vec2 result = super.computeOffset(relativeOffset, speed, inheritVelocity, velocityFactor);

    // The superclass offset is lowered by 3.51 on the y axis before the launch.
    result.y += -3.51F;
    return result;
  }
}
