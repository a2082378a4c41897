package unnamed;

import java.util.List;

/**
 * In-game team choice: a button for each of the two teams showing how many players it has, and
 * below them Auto Select and Spectate. The flight controls move the focus between the buttons.
 */
public class TeamSelectPanel {

	final GameControls controls;

	/**
	 * Receives every choice: a team, auto-selection or spectating.
	 */
	final PairConsumer handler;

	/**
	 * There are exactly two slots, 0 for the left team and 1 for the right, paired with teamRows
	 * by index.
	 */
	Team[] teams = new Team[2];
	TextInputField[] teamRows = new TextInputField[2];
	TextInputField autoButton;
	TextInputField spectateButton;

	private ArrowKeyController window;
	private ElementFactory content;

	private List players;
	private PlayerSlot currentPlayer;
	private Team currentTeam = Team.SPECTATOR;

	public TeamSelectPanel(Team left, Team right, List players, UiWindow parent, PairConsumer handler, Game game) {
		this.handler = handler;
		this.players = players;
		this.controls = game.getOptions().getNetworkSettings().getSecondary();

		window = new ArrowKeyController(this, parent);
		window.setVisible(false);
		content = window.createChild(0, 0);

		for (int i = 0; i < teamRows.length; i++) {
			teamRows[i] = content.createElement("", 0, 0);
			// The listener gets the row index, not the team.
			teamRows[i].setListener(new TeamChoiceListener(this, i));
		}
		autoButton = content.createElement("Auto Select", 0, 0);
		autoButton.setMnemonic(Character.valueOf('A'));
		autoButton.setListener(new AutoSelectListener(this));
		spectateButton = content.createElement("Spectate", 0, 0);
		spectateButton.setMnemonic(Character.valueOf('S'));
		spectateButton.setListener(new SpectateButtonListener(this));

		// This runs last, because labelling needs the rows to exist.
		setTeams(left, right);
	}

	public void setTeams(Team left, Team right) {
		teams[0] = left;
		teams[1] = right;
		updatePlayerCounts();
	}

	public void setPlayers(List players) {
		this.players = players;
		updatePlayerCounts();
	}

	public void setCurrentPlayer(PlayerSlot player) {
		this.currentPlayer = player;
	}

	public void setCurrentTeam(Team team) {
		this.currentTeam = team;
	}

	/**
	 * Players on the given team, leaving out the current player so that a player's own choice
	 * does not count against the team they are on.
	 */
	private int countPlayers(Team team) {
		int count = 0;
		if (players == null) {
			return count;
		}
		for (int i = 0; i < players.size(); i++) {
			PlayerSlot slot = (PlayerSlot) players.get(i);
			// Slots without a player are skipped, and the current player is matched by identity.
			// Every entry must be a PlayerSlot or the cast throws.
			if (slot != currentPlayer && slot.getPlayer() != null && slot.getPlayer().getTeam() == team) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Relabels the team buttons with the current player counts, e.g. "Red (3)".
	 */
	void updatePlayerCounts() {
		for (int i = 0; i < teams.length; i++) {
			// A null team leaves its button's text as it was.
			if (teams[i] != null) {
				teamRows[i].setText(teams[i].getDisplayName() + " (" + countPlayers(teams[i]) + ")");
			}
		}
	}

	/**
	 * The team with fewer players; on a tie the current team is kept if it is one of the two,
	 * otherwise the left team is taken. A mode without two teams (both sides spectator) gives the
	 * team the server assigned (see Colors.onSpawnSelected).
	 */
	public Team pickTeam() {
		// Only when both sides are spectator; a single spectator side is still counted like a
		// team.
		if (teams[0] == Team.SPECTATOR && teams[1] == Team.SPECTATOR) {
			return currentTeam;
		}
		int left = countPlayers(teams[0]);
		int right = countPlayers(teams[1]);
		if (left < right) {
			return teams[0];
		}
		if (right < left) {
			return teams[1];
		}
		// A tie, e.g. 2 and 2, keeps the player on the right only if they are already there; any
		// other tie goes left.
		if (currentTeam == teams[1]) {
			return teams[1];
		}
		return teams[0];
	}

	/**
	 * The team that has at least two players more than the other, so one moving over evens them
	 * out; null while the teams are balanced.
	 */
	public Team getLargerTeam() {
		int left = countPlayers(teams[0]);
		int right = countPlayers(teams[1]);
		// For example, 5 against 3 gives the left team, while 4 against 3 gives null.
		if (left - right >= 2) {
			return teams[0];
		}
		if (right - left >= 2) {
			return teams[1];
		}
		return null;
	}

	public void setShowing(boolean showing) {
		if (showing) {
			// The counts are refreshed before the panel becomes visible, so stale labels are never
			// shown.
			updatePlayerCounts();
		}
		window.setVisible(showing);
	}

	public boolean isShowing() {
		return window.isVisible();
	}

	/**
	 * Focuses the button of the current team, or Auto Select while on no team.
	 */
	public void requestFocus() {
		for (int i = 0; i < teams.length; i++) {
			// With the default current team, spectator, this falls through to Auto Select unless
			// one side is spectator.
			if (teams[i] != null && teams[i] == currentTeam) {
				teamRows[i].requestFocus();
				return;
			}
		}
		autoButton.requestFocus();
	}

	public void setPosition(int x, int y) {
		window.setPosition(x, y);
	}

	/**
	 * The team buttons share the top row half the width each; Auto Select and Spectate share the
	 * row below.
	 */
	public void setSize(int width, int height) {
		window.setSize(width, height);
		content.setSize(window.getClientSize());
		int half = content.getWidth() / 2;
		int rowHeight = content.getHeight() / 2;
		teamRows[0].setSize(half, rowHeight);
		teamRows[0].setPosition(0, rowHeight);
		// The right column takes the width minus half, so an odd width such as 101 splits into 50
		// and 51 with no gap.
		teamRows[1].setSize(content.getWidth() - half, rowHeight);
		teamRows[1].setPosition(half, rowHeight);
		autoButton.setSize(half, rowHeight);
		autoButton.setPosition(0, 0);
		spectateButton.setSize(content.getWidth() - half, rowHeight);
		spectateButton.setPosition(half, 0);
	}
}
