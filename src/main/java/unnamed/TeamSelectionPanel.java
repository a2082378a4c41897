package unnamed;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wrapper class for team selection list.
 * 
 */
public class TeamSelectionPanel {

	/**
	 * Current game state
	 */
	private Colors context;

	/**
	 * Application resources
	 */
	private ProjectResources resources;

	/**
	 * Root frame element
	 */
	private UiWindow panel;

	/**
	 * Contained teams
	 */
	private GameScreen layout;

	/**
	 * Scrollable team list
	 */
	private ScrollPane scroll;

	/**
	 * Name of the server played on, shown in the title
	 */
	private String serverName = "";

	/**
	 * Score of each team, shown in the title after the server name
	 */
	private Map teamScores = new LinkedHashMap();

	/**
	 * Creates a new team selection panel containing the specified teams.
	 * 
	 * @param context
	 *            the game state
	 * @param resources
	 *            the application resources
	 */
	public TeamSelectionPanel(Colors context, ProjectResources resources) {
		this.context = context;
		this.resources = resources;
		initPanel();
	}

	/** Initializes the frame and layout components. */
	private void initPanel() {
		panel = new UiWindow(null, "");
		panel.setAutoLayout(false);
		// Auto layout is turned off, so the sizes are set by hand in setSize.
		panel.setZOrder(30);

		layout = new GameScreen(resources, context);
		// The list never scrolls horizontally and always shows a vertical bar. It starts anchored
		// to the bottom.
		scroll = new ScrollPane(layout, ScrollPolicy.NEVER, ScrollPolicy.ALWAYS,
				ServiceLocator.getY());
		scroll.setAnchorBottom(true);
		panel.addChild(scroll);
	}

	/** Specifies the members of this panel. */
	public void setItems(List items) {
		layout.setPlayers(items);
	}

	/** Appends members to this panel. */
	public void addItems(Team... items) {
		layout.setTeams(items);
	}

	/** Appends a member to this panel. */
	public void addEntry(PlayerSlot item) {
		layout.setSelectedPlayer(item);
	}

	/** Returns the panel size. */
	public Dimension getSize() {
		return panel.getPreferredSize();
	}

	/**
	 * Assigns a location to the panel.
	 * 
	 * @param x
	 *            the x coordinate
	 * @param y
	 *            the y coordinate
	 */
	public void setLocation(int x, int y) {
		panel.setPosition(x, y);
	}

	/**
	 * Assigns a size to the panel.
	 * 
	 * @param x
	 *            the width
	 * @param y
	 *            the height
	 */
	public void setSize(int x, int y) {
		// The order matters: the panel size decides the client area, which sizes the scroll pane.
		// The list keeps its preferred size.
		panel.setSize(x, y);
		scroll.setSize(panel.getClientSize());
		layout.setSize(layout.getPreferredSize());
	}

	/**
	 * Shows or hides the panel.
	 * 
	 * @param visible
	 *            the visibility
	 */
	public void setVisible(boolean visible) {
		panel.setVisible(visible);
	}

	/** Returns whether the specified panel is the panel. */
	public boolean contains(UiWindow other) {
		return panel == other;
	}

	/** Requests focus for the panel. */
	public boolean isVisible() {
		// This does not return visibility. It returns the result of a focus request on the panel.
		return panel.requestFocus();
	}

	/** Returns the panel size. */
	public Dimension getPreferredSize() {
		// Both size getters are swapped: this one returns the actual size, while getSize returns
		// the preferred size.
		return panel.getSize();
	}

	public boolean isShowing() {
		return panel.isVisible();
	}

	public void setEnabled(boolean b) {
		layout.setEnabled(b);
	}

	/** Lays the teams out in one column (true) or one column per team (false). */
	public void setStacked(boolean stacked) {
		layout.setStacked(stacked);
	}

	/** Scrolls the list for the page keys. */
	public void scroll(KeyboardEvent event) {
		scroll.onKey(event);
	}

	/** Shows the score of a team in the title. */
	public void setTeamScore(Team team, int score) {
		teamScores.put(team, Integer.valueOf(score));
		updateTitle();
	}

	/** Shows the server played on in the title; the scores of the last server are dropped. */
	public void setServerInfo(GameServerInfo info) {
		serverName = info.getServerName();
		teamScores.clear();
		updateTitle();
	}

	/** Builds the title from the server name and the team scores, e.g. "Server  Red 3  Blue 5". */
	private void updateTitle() {
		StringBuilder title = new StringBuilder(serverName);
		for (Iterator it = teamScores.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			title.append("  ").append(((Team) e.getKey()).getLabel()).append(' ').append(e.getValue());
		}
		panel.setTitle(title.toString());
	}

	/** Passes the listener on to the panel. */
	public void addListener(ActionEventListener listener) {
		panel.setListener(listener);
	}
}
