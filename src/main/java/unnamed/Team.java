package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The teams a player or an object can belong to. The id is the index sent over the network
 * (8 bits, see BlockCodec) and written to maps (see TeamSerializer); display names are the
 * folder names of the team-coloured models.
 */
public enum Team {
	/**
	 * The order of the constants fixes each team's id, since the id is the ordinal. Adding or
	 * reordering teams changes the ids sent over the network and stored in maps.
	 */
	RED("red", "Red", new RgbaColor(0.9F, 0.2F, 0.2F)),
	BLUE("blue", "Blue", new RgbaColor(0.25F, 0.45F, 1.0F)),
	GREEN("green", "Green", new RgbaColor(0.2F, 0.85F, 0.2F)),
	ORANGE("orange", "Orange", new RgbaColor(1.0F, 0.6F, 0.0F)),
	PURPLE("purple", "Purple", new RgbaColor(0.7F, 0.3F, 0.9F)),
	AZURE("azure", "Azure", new RgbaColor(0.3F, 0.8F, 1.0F)),
	SPECTATOR("spectator", "Spectator", RgbaColor.GRAY),
	NEUTRAL("neutral", "Neutral", RgbaColor.WHITE);

	/** Every team, indexed by id. */
	public static final Team[] teams = values();
	/** Every team as a list, in id order. */
	public static final List<Team> ALL = Collections.unmodifiableList(Arrays.asList(teams));
	/** The teams a player can play in, or a map object can be given. */
	public static final Team[] gameTeams = { RED, BLUE, GREEN, ORANGE, PURPLE, AZURE };
	/** gameTeams as a list. */
	public static final List<Team> selectableTeams = Collections.unmodifiableList(Arrays.asList(gameTeams));

	/** Bit-stream codec of a team (its id in 8 bits). */
	public static final Codec defaultScoring = new BlockCodec();
	public static final Codec CODEC = defaultScoring;
	public static final Codec TEAM_CODEC = defaultScoring;
	/** Map-file serializer of a team (its id as "index"). */
	public static final BotProvider alternateScoring = new TeamSerializer();
	public static final BotProvider codec = alternateScoring;

	/** Colour blind mode: the two teams of a two-team game are shown as red and blue. */
	private static boolean overridden;
	private static Team leftTeam;
	private static Team rightTeam;

	private final String displayName;
	private final String shortName;
	private final RgbaColor color;
	/** The colour mixed halfway with white, for text. */
	private final RgbaColor highlightColor;

	private Team(String displayName, String shortName, RgbaColor color) {
		this.displayName = displayName;
		this.shortName = shortName;
		this.color = color;
		// Each channel moves halfway towards 1. For example, red 0.9, 0.2, 0.2 gives 0.95, 0.6,
		// 0.6.
		this.highlightColor = new RgbaColor((1.0F + color.red) / 2, (1.0F + color.green) / 2,
			(1.0F + color.blue) / 2);
	}

	/** The team of the given id. */
	public static Team getByIndex(int id) {
		// An id outside 0 to 7 throws ArrayIndexOutOfBoundsException; there is no fallback team.
		return teams[id];
	}

	/** The display name of the first selectable team, the default look of team-coloured models. */
	public static String getFirstDisplayName() {
		return selectableTeams.get(0).getDisplayName();
	}

	public static boolean isOverridden() {
		return overridden;
	}

	public static void setOverridden(boolean colorBlind) {
		overridden = colorBlind;
	}

	/** Sets the left and right team of a two-team game, shown as red and blue when overridden. */
	public static void setOverrideTeams(Team left, Team right) {
		leftTeam = left;
		rightTeam = right;
	}

	public int getId() {
		return ordinal();
	}

	public String getDisplayName() {
		return displayName;
	}

	/** The colour's name, e.g. "Red". */
	public String getShortName() {
		return shortName;
	}

	/** The team's name, e.g. "Team Red"; the spectators and neutral objects have their plain name. */
	public String getLabel() {
		if (this == SPECTATOR || this == NEUTRAL) {
			return shortName;
		}
		return "Team " + shortName;
	}

	/** The team whose colours this team is shown in: in colour blind mode the left and right team
	 * of a two-team game are shown as red and blue. */
	private Team shownAs() {
		if (overridden) {
			// Left is tested first, so when left and right are the same team it is shown as red.
			// Until setOverrideTeams is called both are null and no team is remapped.
			if (this == leftTeam) {
				return RED;
			}
			if (this == rightTeam) {
				return BLUE;
			}
		}
		return this;
	}

	public RgbaColor getColor() {
		return shownAs().color;
	}

	/** The team's colour lightened, for text and markers. */
	public RgbaColor getHighlightColor() {
		// The highlight also follows the remapped team, so it matches getColor.
		return shownAs().highlightColor;
	}

	public String toString() {
		return getLabel();
	}
}
