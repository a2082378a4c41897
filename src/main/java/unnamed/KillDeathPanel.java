package unnamed;

/**
 * Displays aggregate statistics for a single player.
 */
public class KillDeathPanel extends ElementFactory {

	/**
	 * Owning game
	 */
	private Game owner;

	/**
	 * Player being summarized
	 */
	private PlaneType player;

	/**
	 * Image widget
	 */
	private RotatingIndicator avatar;

	/**
	 * Name label
	 */
	private TextPanel nameLabel;

	/**
	 * Kill count label
	 */
	private TextPanel killsLabel;

	/**
	 * Crash count label
	 */
	private TextPanel deathsLabel;

	/**
	 * Kill/crash ratio label
	 */
	private TextPanel ratioLabel;

	/**
	 * Number column width
	 */
	private int numberWidth;

	/**
	 * Instantiates a panel that summarizes the stats for the specified player.
	 * 
	 * @param owner
	 *            the owning game
	 * @param player
	 *            the player
	 */
	public KillDeathPanel(Game owner, PlaneType player) {
		// The order matters here: labels must exist before the stats fill them, and they must be
		// filled before layout measures their widths.
		super();
		this.owner = owner;
		this.player = player;
		initLabels();
		updateStats();
		layoutLabels();
		setSize(getPreferredSize());
	}

	/**
	 * Refreshes the contained statistics according to the most recent data.
	 */
	public void updateStats() {
		// Without stats, the labels keep their current text.
		if (owner.getLevelState() == null)
			return;

		RangedValue kills = owner.getLevelState().getStat(player, ScoreStat.KILLS), crashes = owner
				.getLevelState().getStat(player, ScoreStat.DEATHS);
		double ratio = 0.0;
		// With zero crashes, the ratio stays at 0 rather than dividing by zero. For example, 6
		// kills over 4 crashes gives 1.5.
		if (crashes.getValue() != 0) {
			ratio = (double) kills.getValue() / (double) crashes.getValue();
		}

		killsLabel.setText(StatsPanel.countFormat.format(kills.getValue()));
		deathsLabel.setText(StatsPanel.countFormat.format(crashes.getValue()));
		ratioLabel.setText(StatsPanel.decimalFormat.format(ratio));
	}

	/** Returns the horizontal positions of the labels. */
	public int[] getValues() {
		// The positions come back in the order name, kills, crashes, ratio, which is the same
		// order setValues expects.
		int[] a = new int[4];
		a[0] = nameLabel.getPosition().x;
		a[1] = killsLabel.getPosition().x;
		a[2] = deathsLabel.getPosition().x;
		a[3] = ratioLabel.getPosition().x;
		return a;
	}

	/** Specifies the horizontal positions for each label. */
	public void setValues(int[] values) {
		// The array must hold at least four entries, and the labels are centered vertically
		// against the avatar.
		int y = (avatar.getHeight() - nameLabel.getHeight()) / 2;
		nameLabel.setPosition(values[0], y);
		killsLabel.setPosition(values[1], y);
		deathsLabel.setPosition(values[2], y);
		ratioLabel.setPosition(values[3], y);
	}

	/**
	 * Arranges the default positions for each label.
	 */
	private void layoutLabels() {
		/* Position image */
		int y, x = 0;
		avatar.setPosition(x, 0);

		/* Position name beside image */
		y = (avatar.getHeight() - nameLabel.getHeight()) / 2;
		// Each column starts at the previous column's x plus its width plus the font spacing, so
		// columns never overlap.
		x += avatar.getWidth() + ServiceLocator.getSpacing();
		nameLabel.setPosition(x, y);

		/* Position kill count */
		x += nameLabel.getWidth() + ServiceLocator.getSpacing();
		killsLabel.setPosition(x, y);

		/* Position crash count */
		x += killsLabel.getWidth() + ServiceLocator.getSpacing();
		deathsLabel.setPosition(x, y);

		/* Position ratio */
		x += deathsLabel.getWidth() + ServiceLocator.getSpacing();
		ratioLabel.setPosition(x, y);
	}

	/** Creates and initializes each label. */
	public void initLabels() {
		Selection t = new Selection(player, 0, 0, 0);
		avatar = new RotatingIndicator(owner, t);
		addChild(avatar);

		/* Calculate the column width that fits a single line of text */
		FontRenderer font = ServiceLocator.getDefaultFont();
		// The width of "000,000" sizes each number column, so counts up to six digits with a
		// separator fit on one line.
		numberWidth = font.getStringWidth("000,000");

		nameLabel = new TextPanel(player.displayName, ServiceLocator.getNameFont(),
				ServiceLocator.getValueFont());
		nameLabel.setWrapping(false);
		addChild(nameLabel);

		killsLabel = new TextPanel("0", font, ServiceLocator.getValueFont());
		killsLabel.setWrapping(false);
		// A fixed width together with right alignment lines the digits up across the panels.
		killsLabel.setSize(numberWidth, killsLabel.getPreferredSize().height);
		killsLabel.setPreferredSize(killsLabel.getSize());
		killsLabel.setAlignment(Alignment.RIGHT);
		killsLabel.setAutoScroll(false);
		addChild(killsLabel);

		deathsLabel = new TextPanel("0", font, ServiceLocator.getValueFont());
		deathsLabel.setSize(numberWidth, deathsLabel.getPreferredSize().height);
		deathsLabel.setPreferredSize(deathsLabel.getSize());
		deathsLabel.setWrapping(false);
		deathsLabel.setAlignment(Alignment.RIGHT);
		deathsLabel.setAutoScroll(false);
		addChild(deathsLabel);

		ratioLabel = new TextPanel("0", font, ServiceLocator.getValueFont());
		ratioLabel.setWrapping(false);
		ratioLabel.setSize(numberWidth, ratioLabel.getPreferredSize().height);
		ratioLabel.setPreferredSize(ratioLabel.getSize());
		ratioLabel.setAlignment(Alignment.RIGHT);
		ratioLabel.setAutoScroll(false);
		addChild(ratioLabel);
	}

	/**
	 * Returns the column width for the statistics numbers.
	 * 
	 * @return the number width
	 */
	public int getNumberWidth() {
		return numberWidth;

	}
}
