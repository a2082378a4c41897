/*
 * Round award for a player's kill streak: getModifier returns the streak value as a float, and
 * getDescription truncates it to an int, so 7 gives "7 kills in a row".
 */
package unnamed;

class BestKillStreakStat extends RoundAward {
    @Override
    public String getName() {
        return "Best Kill Streak";
    }
    
    @Override
    public String getDescription(final PlayerStats playerStats) {
        return Integer.toString((int)this.getModifier(playerStats)) + " kills in a row";
    }
    
    @Override
    public float getModifier(final PlayerStats playerStats) {
        return playerStats.killStreak.getValue().floatValue();
    }
}
