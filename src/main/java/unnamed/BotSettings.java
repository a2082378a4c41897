/*
 * Mutable holder of per-game bot options, copied with clone and summarised on one line by
 * toString.
 */
package unnamed;

/**
 * Bot settings for a game.
 */

public class BotSettings implements Cloneable {
    /**
     * Shared default provider instance, held through the raw interface type.
     */
    public final static BotProvider defaultProvider = new BotConfigSerializer();
    
    /**
     * A new instance starts with two bots, easy difficulty, team balancing on and a spectate
     * threshold of 6.
     */
    private int botCount = 2;
    private Difficulty difficulty = Difficulty.EASY;
    private boolean balanceTeams = true;
    private int spectateThreshold = 6;

    public BotSettings () {
    }
    
    /**
     * Shallow copy through Object.clone; the difficulty reference is shared with the original.
     */
    public BotSettings clone () {
        try {
            return (BotSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached while the class implements Cloneable.
            throw new Error("JVM is broken. Cloning failed", e);
        }
    }
    
    public String toString () {
        StringBuilder sb = new StringBuilder();
        // With default values the result starts as <numberOfBots=`2', and ends with ,
        // botSpectateThreshold=`6'>.
        sb.append("<");
        sb.append("numberOfBots=`").append(botCount).append("'");
        sb.append(", botDifficulty=`").append(difficulty).append("'");
        sb.append(", botsTeambalance=`").append(balanceTeams).append("'");
        sb.append(", botSpectateThreshold=`").append(spectateThreshold).append("'");
        sb.append(">");
        return sb.toString();
    }
    
    public int getBotCount () {
        return this.botCount;
    }
    /**
     * No range check: zero or negative counts are stored as given.
     */
    public void setBotCount (int value) {
        this.botCount = value;
    }
    
    public Difficulty getDifficulty () {
        return this.difficulty;
    }
    public void setDifficulty (Difficulty difficulty) {
        this.difficulty = difficulty;
    }
    
    public boolean isBalanceTeams () {
        return this.balanceTeams;
    }
    public void setBalanceTeams (boolean balanceTeams) {
        this.balanceTeams = balanceTeams;
    }
    
    public int getSpectateThreshold () {
        return this.spectateThreshold;
    }
    public void setSpectateThreshold (int spectateThreshold) {
        this.spectateThreshold = spectateThreshold;
    }
}
