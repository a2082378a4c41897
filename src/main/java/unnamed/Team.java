package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The teams a player or an object can belong to. The id is the index sent over the network
 * (8 bits, see BlockCodec) and written to maps (see TeamSerializer); display names are the
 * folder names of the team-coloured models.
 */
public enum Team {
	RED("red", "Team Red", new RgbaColor(0.9F, 0.2F, 0.2F)),
	BLUE("blue", "Team Blue", new RgbaColor(0.25F, 0.45F, 1.0F)),
	GREEN("green", "Team Green", new RgbaColor(0.2F, 0.85F, 0.2F)),
	ORANGE("orange", "Team Orange", new RgbaColor(1.0F, 0.6F, 0.0F)),
	PURPLE("purple", "Team Purple", new RgbaColor(0.7F, 0.3F, 0.9F)),
	AZURE("azure", "Team Azure", new RgbaColor(0.3F, 0.8F, 1.0F)),
	SPECTATOR("spectator", "Spectators", RgbaColor.GRAY),
	NEUTRAL("neutral", "Neutral", RgbaColor.WHITE);

	/** Every team, indexed by id. */
	public static final Team[] teams = values();
	/** Every team as a list, in id order. */
	public static final List ALL = Collections.unmodifiableList(Arrays.asList(teams));
	/** The teams a player can play in, or a map object can be given. */
	public static final List selectableTeams = Collections.unmodifiableList(new ArrayList(Arrays.asList(new Team[] {
		RED, BLUE, GREEN, ORANGE, PURPLE, AZURE })));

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
	private final String label;
	private final RgbaColor color;

	private Team(String displayName, String label, RgbaColor color) {
		this.displayName = displayName;
		this.label = label;
		this.color = color;
	}

	/** The team of the given id. */
	public static Team getByIndex(int id) {
		return teams[id];
	}

	/** The display name of the first selectable team, the default look of team-coloured models. */
	public static String getFirstDisplayName() {
		return ((Team) selectableTeams.get(0)).getDisplayName();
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

	public String getLabel() {
		return label;
	}

	/** The team's colour, as colour blind mode shows it. */
	public RgbaColor getHighlightColor() {
		if (overridden) {
			if (this == leftTeam) {
				return RED.color;
			}
			if (this == rightTeam) {
				return BLUE.color;
			}
		}
		return color;
	}

	public String toString() {
		return label;
	}
}
