/*
 * A round award that ranks by goals scored. The modifier is the goal count as a float, and the
 * description shows it truncated to an int.
 */
package unnamed;

class MostGoalsStat extends RoundAward {
  
  public String getDescription(PlayerStats stats) {
    return Integer.toString((int) getModifier(stats)) + " goals";
  }

  public String getName() {
    return "Most Goals";
  }

  public float getModifier(PlayerStats stats) {
    return stats.goalsScored.getValue().floatValue();
  }
}
