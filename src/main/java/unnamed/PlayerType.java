/*
 * A fixed set of three player types, each identified by its label, with lookup and equality by
 * label. The constructor is private, so VALUES holds every instance, and fromLabel scans it
 * ignoring case, e.g. "vote" gives VOTE, returning null when nothing matches.
 */
package unnamed;

public class PlayerType {
	public static final BotProvider CONVERTER = new AltitudeGroupSerializer();

	public static final PlayerType ADMINISTRATOR = new PlayerType("Administrator");
	public static final PlayerType ANONYMOUS = new PlayerType("Anonymous");
	public static final PlayerType VOTE = new PlayerType("Vote");
	public static final PlayerType[] VALUES = new PlayerType[] { ADMINISTRATOR, ANONYMOUS, VOTE };

	private String label;

	private PlayerType(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}

	public String getLabel() {
		return label;
	}

	public static PlayerType fromLabel(String label) {
		for (PlayerType playerType : VALUES) {
			// equalsIgnoreCase returns false for a null argument, so fromLabel(null) falls through
			// to null.
			if (playerType.getLabel().equalsIgnoreCase(label)) {
				return playerType;
			}
		}
		return null;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash uses only the label, matching equals, so types with equal labels hash alike.
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PlayerType other = (PlayerType) obj;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		return true;
	}

}
