/*
 * Round award whose modifier is the player's damage dealt to buildings; the description truncates
 * it, so 12.7 reads "12 base damage".
 */
package unnamed;

class DemolitionExpert extends RoundAward
{
  @Override
  public String getDescription(PlayerStats stats)
  {
    return Integer.toString((int)getModifier(stats)) + " base damage";
  }

  @Override
  public String getName() {
    return "Demolition Expert";
  }

  @Override
  public float getModifier(PlayerStats stats)
  {
    return ((Float)stats.damageDealtToBuildings.getValue()).floatValue();
  }
}
