package unnamed;

import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Player data holder.
 */
public class PlayerSlot {
	
	/** Logger */
	@SuppressWarnings("unused")
	private static final Logger logger = Logger.getLogger(PlayerSlot.class);

    /** Empty UUID. */
    public static final UUID EMPTY_ID = new UUID(0, 0);
    
    /** Placeholder. */
    private static final ViewState PLACEHOLDER_PLAYER =
        new ViewState(new AliasedProfile(EMPTY_ID, "<PLAYER>"));

    /** Placeholder slot. */
    public static final PlayerSlot UNKNOWN = new PlayerSlot(-2,
                                                            PLACEHOLDER_PLAYER);

    /** Slot ID. */
    private int slotId;
    /** Connected player. */
    private ViewState player;
    /** Player name. */
    private String name;
    /** Player display name. */
    private String displayName;
    /** Player short name. */
    private String shortName;
    /** Player stats. */
    private PlayerStats stats;
    /** Target. */
    private Plane target;
    /** Player level. */
    private int level;
    /** Pending target, linked to the next target that is set. */
    private Plane pendingTarget;

    /**
     * Constructs a player data holder for a player with the same ID. Creates
     * stats for this player.
     *
     * @param id the id for this player; same as player ID.
     * @see #createStats
     */
    public PlayerSlot(int id, ViewState playerImpl) {
        this.slotId = id;
        setPlayer(playerImpl);
        createStats();
    }

    /**
     * A slot counts as a bot only when its vapor ID is the all-zero UUID and its nickname starts
     * with "Bot ".
     */
    public boolean isBot()
    {
      boolean bot = false;
      UUID vaporID  = player.getProfile().getVaporId();
      String nickName =  player.getProfile().getNickName();
      if (vaporID.equals(EMPTY_ID) && nickName.startsWith("Bot "))
      {
        bot = true;
      }
      return bot;
    }
    
    /**
     * Overrides {@link Object#toString()}, returns slot's ID.
     *
     * @return the slot ID, in string form.
     */
    public String toString() {
        return Integer.toString(slotId);
    }

    /**
     * Stores given <code>ViewState</code> instance.
     *
     * @param p player's handle.
     */
    public void setPlayer(ViewState p) {
        this.player = p;
        refreshNames();
    }

    /** Refreshes names of a player. */
    public void refreshNames() {
        // The raw name is the fallback for the display and short names when no Settings service is
        // available.
        this.name = currentName();
        this.displayName = currentName();
        this.shortName = currentName();

        if (ServiceLocator.getSettings() != null)
        {
            this.displayName = ServiceLocator.getSettings().resolveName(currentName());
            this.shortName = ServiceLocator.getSettings().resolveName(currentName());
        }
    }

    /** Changes names of a player if needed. */
    private void updateNamesIfChanged() {
        // Display and short names are cached; they are recomputed only when the raw nickname no
        // longer matches the stored one.
        if (!Comparisons.equalNullSafe((Object) this.name, (Object) currentName())) {
            refreshNames();
        }
    }

    private String currentName() {
        return this.player.getProfile().getNickName();
    }

    /**
	 * Get displayName
	 * @return the displayName
	 */
	public String getDisplayName() {
		updateNamesIfChanged();
    	return this.displayName;
    }

	/**
	 * Get shortName
	 * @return the shortName
	 */
	public String getShortName() {
		updateNamesIfChanged();
		return this.shortName;
	}

	/**
     * Returns player.
     *
     * @return player implementation connected to the slot.
     */
    public ViewState getPlayer() {
        return this.player;
    }

    /** Creates a new player stats object. */
    public void createStats() {
        this.stats = new PlayerStats();
    }

    /**
     * Returns player stats.
     *
     * @return player's stat object.
     */
    public PlayerStats getStats() {
        return this.stats;
    }

    /**
     * Returns the player slot ID.
     *
     * @return the ID of the slot.
     */
    public int getSlotId() {
        return this.slotId;
    }

    public void setPendingTarget(Plane target){
    	this.pendingTarget = target;
    }
    
    /**
     * Sets the target for the player.
     *
     * @param t a new target.
     */
    public void setTarget(Plane t) {
        // Setting the same target again does nothing. Replacing a target calls onDestroyed on the
        // old one.
        if (this.target != t) {
            if (this.target != null) {
                this.target.onDestroyed();
            }
            this.target = t;
            // A pending target is linked only to the next distinct target that is set, and is then
            // cleared.
            if (this.pendingTarget != null){
            	this.pendingTarget.transferStats(this.target);
            	this.pendingTarget = null;
            }
        }
    }

    /**
     * Returns player target, if any.
     *
     * @return player's target or <code>null</code>.
     */
    public Plane getTarget() {
        return this.target;
    }

    /**
     * Sets current level of the player.
     *
     * @param curLevel a new player's level.
     */
    public void setLevel(int curLevel) {
        // Levels are kept within 0 to 999.
        this.level = MathUtils.clampInt(curLevel, 0, 999);
    }

    /**
     * Returns current level of a player.
     *
     * @return current player's level.
     */
    public int getLevel() {
        return this.level;
    }

    /** True while the player has a plane. */
    public boolean isActive() {
        return this.target != null;
    }
}
