/*
 * Shows the respawn prompt: a status line naming the spawn key and, to its right, a countdown in
 * whole seconds. Setters for time remaining, pressed state and spawn waiting rebuild the labels
 * through createChildren only when their value changes, while setVisible always rebuilds and first
 * clears spawnWaiting. buildStatusText picks the wording from client state, game mode and time
 * left, and both labels are placed inside a fixed-size bar.
 */
package unnamed;

public class RespawnPanel extends UiWindow {
	private ElementFactory background;
	private ElementFactory buttonBar;
	private TextPanel respawnLabel;

	private boolean pressed;
	private boolean spawnWaiting;
	private TextPanel timerLabel;
	private float timeRemaining;
	private StringBuilder textBuilder;
	private Game game;

	private GameControls keyBinding;
	/**
	 * Markup placed before the key name to turn it yellow; respawnKeyName, built from the label's
	 * font metrics, is placed right after the key name.
	 */
	private static final String spawnKeyLabel = MarkupParser
			.colorTag(RgbaColor.YELLOW);
	private String respawnKeyName;

	public RespawnPanel(Game game) {
		super(null, "respawn middle");
		textBuilder = new StringBuilder();
		this.game = game;
		keyBinding = game.getOptions().getNetworkSettings().getSecondary();

		setPreferredSize(getClientSize());

		setAutoLayout(false);
		setZOrder(getZOrder() - 10);

		layoutTitleBar();
	}

	private void layoutTitleBar() {
		background = new ElementFactory();
		addChild(background);
		background.setStyle(ServiceLocator.getPanelBackground(), ServiceLocator.getPanelFrame());

		buttonBar = new ElementFactory();
		// The bar is a fixed 461 by 63 inside a 503 by 160 panel; labels are centered using its
		// minimum size.
		buttonBar.setSize(461, 63);
		buttonBar.setPreferredSize(buttonBar.getSize());
		addChild(buttonBar);

		setSize(503, 160);
		background.setSize(getClientSize());
		
		FontRenderer f = game.getResources().loadData(FontType.RESPAWN);

		respawnLabel = new TextPanel("", f, ServiceLocator.getTextColor());
		respawnLabel.setWrapping(false);
		respawnKeyName = MarkupParser.colorTag(respawnLabel.getFontMetrics());
		buttonBar.addChild(respawnLabel);

		timerLabel = new TextPanel("", f, RgbaColor.GOLD);
		timerLabel.setWrapping(false);
		buttonBar.addChild(timerLabel);
	}

	@Override
	public void handleEvent(KeyboardEvent event) {
		// keyboard input is ignored
	}

	public void setTimeRemaining(float timeRemaining) {
		// Exact float comparison, so only a changed value causes a rebuild.
		if (timeRemaining != this.timeRemaining) {
			this.timeRemaining = timeRemaining;
			createChildren();
		}
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		// Clearing spawnWaiting before the rebuild means a newly shown or hidden panel never keeps
		// the "You will spawn in" text.
		spawnWaiting = false;
		createChildren();
	}

	public void createChildren() {
		GameMode mode = game.getMode();
		// Standby means there is no mode or the mode has rounds disabled.
		boolean standby = (mode == null || !mode.isRoundEnabled());

		respawnLabel.setText(buildStatusText(standby), false);
		respawnLabel.setSize(respawnLabel.getPreferredSize());

		// Centers the label vertically and horizontally, then shifts it 10 pixels left to leave
		// room for the timer. Example: bar width 461 and label width 300 give (161 / 2) - 10 = 70.
		int y = (buttonBar.getMinimumSize().height - respawnLabel.getHeight()) / 2;
		respawnLabel.setPosition(
				(buttonBar.getMinimumSize().width - respawnLabel.getWidth()) / 2 - 10, y);

		// Converts frames to seconds and rounds up, so any fraction of a second left counts as a
		// full second.
		int timeLeft = (int) Math.ceil(TimeUnits.framesToSeconds(timeRemaining));

		// The timer is blank when time is zero and nothing is waiting, in standby, or while
		// respawning.
		if ((timeRemaining == 0 && !spawnWaiting) || standby
				|| game.getClientState().isRespawning()) {
			timerLabel.setText("");
		} else {
			timerLabel.setText(Integer.toString(timeLeft));
		}
		// Puts the timer right after the label on the same line, so sentences ending in "spawn in
		// " read on into the number.
		timerLabel.setPosition(respawnLabel.getPosition().x
				+ respawnLabel.getWidth(), respawnLabel.getPosition().y);
	}

	/**
	 * Order of checks: respawning wins; in standby a spectator is asked to press the key and
	 * anyone else is told they spawn next round; otherwise spawn waiting, positive time and zero
	 * time each get their own wording.
	 */
	private String buildStatusText(boolean standby) {
		textBuilder.setLength(0);
		String spawnKey = getSpawnKeyName();
		if (game.getClientState().isRespawning()) {
			textBuilder.append("Respawning...");
		} else {
			if (standby) {
				PlayerSlot mySlot = game.getClientState().getCurrentPlayer();
				// With no current player slot, standby falls through to "Spawning next round".
				if (mySlot != null && mySlot.getPlayer().getTeam().equals(Team.SPECTATOR)) {
					// spectator:
					// prompt to spawn
					textBuilder.append("Press ").append(spawnKeyLabel).append(
							spawnKey).append(respawnKeyName).append(
							" to spawn");
				} else {
					// someone else, i.e. not spectator or
					// no team
					// prompt waiting for spawn
					textBuilder.append("Spawning next round");
				}
			} else if (spawnWaiting) {
				// player already spawned, i.e. selected mission
				textBuilder.append("You will spawn in ");
			} else if (timeRemaining > 0) {
				textBuilder.append("Press ").append(spawnKeyLabel).append(
						spawnKey).append(respawnKeyName)
						.append(" to spawn in ");
			} else {
				textBuilder.append("Press ").append(spawnKeyLabel).append(
						spawnKey).append(respawnKeyName).append(" to spawn");
			}
		}
		return textBuilder.toString();
	}

	private String getSpawnKeyName() {
		// Names the first input bound to firePrimary, or "Unbound" when there is none.
		if (keyBinding.firePrimary.getInputSources().size() > 0) {
			return keyBinding.firePrimary.getInputSources().get(0)
					.toString();
		} else {
			return "Unbound";
		}
	}

	public void setPressed(boolean pressed) {
		if (pressed != this.pressed) {
			this.pressed = pressed;
			createChildren();
		}
	}

	public void setSpawnWaiting(boolean anyPlayersSpawnWaiting) {
		if (anyPlayersSpawnWaiting != spawnWaiting) {
			spawnWaiting = anyPlayersSpawnWaiting;
			createChildren();
		}
	}

}
