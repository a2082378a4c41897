/*
 * Round award scored by experience. The description truncates it to an int with an XP suffix, so
 * 152.8 reads as 152 XP.
 */
package unnamed;

class MostValuablePlayerStat extends RoundAward {
    @Override
    public String getDescription(PlayerStats stats) {
        return Integer.toString((int)getModifier(stats)) + " XP";
    }
    
    @Override
    public String getName() {
        return "Most Valuable Player";
    }
    
    @Override
    public float getModifier(PlayerStats stats) {
        return stats.experience.getValue();
    }    
}
