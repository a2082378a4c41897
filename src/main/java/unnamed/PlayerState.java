package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Represents the state of a specific player. */
public class PlayerState {

  public static final Codec defaults = new ServerInfoSerializer();

  /** Player name. */
  private String name;

  private boolean active;
  private boolean hidden;
  private boolean paused;

  private PlayerProfile state;

  /** True if player is connected. */
  private boolean connected;

  private boolean spectator;
  
  /** True if player is dead. */
  private boolean dead;

  /** Player's current level. */
  private int level;

  /**
   * Starts as an empty list but can be replaced by setEntries, including with null.
   */
  private List entries = new ArrayList();

  /**
   * @return true if player is connected
   */
  public boolean isConnected() {
    return connected;
  }

  /**
   * @param connected
   *          true if player is connected
   */
  public void setConnected(boolean connected) {
    this.connected = connected;
  }

  /**
   * @return true if player is hidden
   */
  public boolean isHidden() {
    return hidden;
  }

  /**
   * @param hidden
   *          true if player is hidden
   */
  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  /**
   * @return true if player is dead
   */
  public boolean isDead() {
    return dead;
  }

  /**
   * @param dead
   *          true if player is dead
   */
  public void setDead(boolean dead) {
    this.dead = dead;
  }

  /**
   * @return level of player
   */
  public int getLevel() {
    return level;
  }

  /**
   * @param level
   *          level of player
   */
  public void setLevel(int level) {
    this.level = level;
  }

  /**
   * @return List
   */
  public List getEntries() {
    // Returns the stored list itself, so changes made by the caller also change this state.
    return entries;
  }

  public boolean isPaused() {
    return paused;
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  /**
   * @return player name
   */
  public String getName() {
    return name;
  }

  /**
   * @param name
   *          player name
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @return true if active and neither hidden nor dead
   */
  public boolean isReady() {
    // Being connected, paused or a spectator has no effect on readiness.
    return (active && !isHidden() && !isDead());
  }

  /**
   * @param active true if active
   */
  public void setActive(boolean active) {
    this.active = active;
  }

  /**
   * @return PlayerProfile
   */
  public PlayerProfile getState() {
    return state;
  }

  /**
   * @param state
   *          PlayerProfile
   */
  public void setState(PlayerProfile state) {
    this.state = state;
  }

  /**
   * @param entries
   *          List
   */
  public void setEntries(List entries) {
    this.entries = entries;
  }

  public boolean isSpectator() {
    return spectator;
  }

  public void setSpectator(boolean spectator) {
    this.spectator = spectator;
  }

  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Uses the same fields as equals, so equal states hash the same; 1231 and 1237 are the values
    // Boolean.hashCode gives.
    result = prime * result + ((dead) ? 1231 : 1237);
    result = prime * result + level;
    result = prime * result + ((name == null) ? 0 : name.hashCode());
    result = prime * result + ((connected) ? 1231 : 1237);
    result = prime * result + ((active) ? 1231 : 1237);
    result = prime * result + ((paused) ? 1231 : 1237);
    result = prime * result + ((spectator) ? 1231 : 1237);
    result = prime * result + ((state == null) ? 0 : state.hashCode());
    result = prime * result + ((hidden) ? 1231 : 1237);
    // Hashes the list's current contents, so changing entries changes the hash while the state
    // sits in a HashSet or map.
    result = prime * result + ((entries == null) ? 0 : entries.hashCode());
    return result;
  }

  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    // Uses an exact class match, so a subclass instance never equals a plain PlayerState.
    if (getClass() != obj.getClass()) return false;
    final PlayerState other = (PlayerState) obj;
    if (dead != other.dead) return false;
    if (level != other.level) return false;
    if (name == null) {
      if (other.name != null) return false;
    }
    else if (!name.equals(other.name)) return false;
    if (connected != other.connected) return false;
    if (active != other.active) return false;
    if (paused != other.paused) return false;
    if (spectator != other.spectator) return false;
    if (state == null) {
      if (other.state != null) return false;
    }
    else if (!state.equals(other.state)) return false;
    if (hidden != other.hidden) return false;
    if (entries == null) {
      if (other.entries != null) return false;
    }
    else if (!entries.equals(other.entries)) return false;
    return true;
  }

}
