package unnamed;

/**
 * One experience level of LevelTable: the XP at which it starts, how much XP it spans, its number
 * (from 1) and the player rank that goes with it.
 */
public class ExperienceLevel {
	/**
	 * start and span are XP amounts: with start 100 and span 50, 150 XP passes the level.
	 */
	private final int start;
	private final int span;
	private final int number;
	private final String rankName;
	private final String rankLabel;

	/**
	 * rankLabel is the rank's position counted from 1, which also names its small icon.
	 */
	public ExperienceLevel(int start, int span, int number, String rankName, String rankLabel) {
		this.start = start;
		this.span = span;
		this.number = number;
		this.rankName = rankName;
		this.rankLabel = rankLabel;
	}

	/**
	 * XP at which this level begins.
	 */
	public int getStart() {
		return start;
	}

	/**
	 * XP needed to pass this level; 0 for the last level, which never ends.
	 */
	public int getSpan() {
		return span;
	}

	public int getNumber() {
		return number;
	}

	public String getRankName() {
		return rankName;
	}

	public String getIconName() {
		return rankLabel;
	}

	/**
	 * Gives e.g. "Level 3 (Captain)" for number 3 and rank name Captain.
	 */
	public String toString() {
		return "Level " + number + " (" + rankName + ")";
	}
}
