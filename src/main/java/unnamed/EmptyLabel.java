/*
 * A round award with an empty name and description and a zero modifier for any stats.
 */
package unnamed;

class EmptyLabel extends RoundAward
{
  @Override
  public String getName()
  {
    return "";
  }

  @Override
  public String getDescription(PlayerStats stats)
  {
    return "";
  }

  @Override
  public float getModifier(PlayerStats stats)
  {
    return 0.0F;
  }
}
