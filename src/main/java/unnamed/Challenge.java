package unnamed;

/**
 * Represents a goal to be completed in-game, resulting in the awarding of
 * points.
 */
public class Challenge implements Comparable {

	/**
	 * Unique challenge index
	 */
	private final int id;

	/**
	 * Challenge classification
	 */
	private final MissionLevel type;

	/**
	 * Challenge name
	 */
	private final String name;

	/**
	 * Challenge description
	 */
	private final String description;

	/**
	 * Point value
	 */
	private final int points;

	/**
	 * Gear reward
	 */
	private final ViewFactory reward;

	/**
	 * Internal image path
	 */
	private final String imagePath;

	/**
	 * Optional prerequisite
	 */
	private final Challenge prerequisite;

	/**
	 * Instantiates a challenge with the specified properties.
	 * 
	 * @param id
	 *            the index
	 * @param type
	 *            the type
	 * @param name
	 *            the name
	 * @param description
	 *            the description
	 * @param points
	 *            the point value
	 * @param reward
	 *            any reward
	 * @param prerequisite
	 *            any prerequisite
	 */
	public Challenge(int id, MissionLevel type, String name,
			String description, int points, ViewFactory reward,
			Challenge prerequisite) {
		// The name must not be null, because the image path below calls toLowerCase on it.
		this.id = id;
		this.type = type;
		this.name = name;
		this.description = description;
		this.points = points;
		this.reward = reward;
		// A name like "First Blood" gives the path "images/xp/challenge/first_blood", since every
		// whitespace run character becomes an underscore.
		this.imagePath = new StringBuilder("images/xp/challenge/")
				.append(name.toLowerCase().replaceAll("\\s", "_")).toString();
		this.prerequisite = prerequisite;
	}

	/**
	 * Returns the index for this instance.
	 * 
	 * @return the index
	 */
	public int getId() {
		return id;
	}

	/**
	 * Returns the type of challenge.
	 * 
	 * @return the type
	 */
	public MissionLevel getType() {
		return type;
	}

	/**
	 * Returns the name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the description.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the point value.
	 * 
	 * @return the point value
	 */
	public int getPoints() {
		return points;
	}

	/**
	 * Returns whether this instance rewards a gear item upon completion.
	 * 
	 * @return {@code true} if so, otherwise {@code false}
	 */
	public boolean hasReward() {
		// A null reward means there is none; the constructor accepts null for it.
		return reward != null;
	}

	/**
	 * Returns the reward for this instance.
	 * 
	 * @return the reward
	 */
	public ViewFactory getReward() {
		return reward;
	}

	/**
	 * Returns this instance's prerequisite.
	 * 
	 * @return the prerequisite
	 */
	public Challenge getPrerequisite() {
		// Null when the challenge was constructed without a prerequisite.
		return prerequisite;
	}

	@Override
	public String toString() {
		// Example: challenge[3, "First Blood", "<type>", 50], where the type is printed through
		// its own toString.
		return new StringBuilder().append("challenge[").append(id).append(", \"")
				.append(name).append("\", \"").append(type).append("\", ")
				.append(points).append("]").toString();
	}

	/**
	 * Compares this instance with another by the {@link #id} property.
	 * 
	 * @param c
	 *            the challenge
	 * @return the difference of the indices
	 */
	public int compareById(Challenge c) {
		// Subtracting ids can overflow when the ids have very different signs. The ordering holds
		// only while the difference fits in an int.
		return this.id - c.id;
	}

	@Override
	public int hashCode() {
		// The hash and equality rest on the id alone, so two challenges with the same id count as
		// equal even when their other fields differ.
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Classes must match exactly, so a subclass instance never equals a Challenge with the
		// same id.
		if (getClass() != obj.getClass())
			return false;
		Challenge other = (Challenge) obj;
		if (id != other.id)
			return false;
		return true;
	}

	/**
	 * Comparable is raw, so the argument arrives as Object; the order follows compareById and is
	 * therefore by id.
	 */
	@Override
	public int compareTo(Object arg0) {
		// This throws ClassCastException when given anything other than a Challenge.
		return this.compareById((Challenge) arg0);
	}

}
