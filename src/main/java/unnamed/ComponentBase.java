package unnamed;

/**
 * An abstract element for use by other display components.
 */
public abstract class ComponentBase extends BaseTask {
	
	private Game game;
	private boolean disabled;
	private CommandContext selected;
	
	public ComponentBase(Game game) {
		this.game = game;
	}
	
	public boolean isValid() {
		return true;
	}
	
	/**
	 * Returns true if the specified settings differ from the selected settings instance.
	 */
	public boolean differsFromSelected(CommandContext settings) {
		// Compares by reference, so an equal but distinct settings instance still counts as
		// different; a null argument differs unless nothing is selected.
		return settings != selected;
	}
	
	/**
	 * Sets whether this object is disabled, therefore not active.
	 */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/**
	 * Returns true if this obect is currently active.
	 */
	public boolean isEnabled() {
		// A new component starts enabled, because the flag defaults to false.
		return !disabled;
	}
	
	/**
	 * Sets the settings instance selected by this object.
	 */
	public void setSelected(CommandContext selected) {
		this.selected = selected;
	}
	
	/**
	 * Returns the settings instance currently selected by this object.
	 */
	public CommandContext getSelected() {
		return selected;
	}

	/**
	 * Returns the owner game in this object.
	 */
	public Game getOwner() {
		return game;
	}

	public Colors getColors() {
		// Each of these accessors walks the session chain on every call, so the returned values
		// follow whatever the session currently holds.
		return game.getClientState();
	}

	public RoundState getRoundState() {
		return getColors().getLevel();
	}

	public MapData getMapData() {
		return getRoundState().getMapData();
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName();
	}

}
