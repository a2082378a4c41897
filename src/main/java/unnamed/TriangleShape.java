package unnamed;

/**
 * A spawn point of a map: where a team's planes appear and which way they face. It is a small
 * static triangle pointing along its orientation, which the editor draws and picks.
 */
public class TriangleShape extends Polygon implements BodyHolder {
	/** The team whose planes spawn here. */
	Team team;
	/** The draw layer in the editor. */
	int index;

	public TriangleShape() {
		// The tip is at (12, 0), so an unturned spawn faces +x. The triangle is 24 long and 18
		// wide.
		super(Vec2.fromFloats(-12.0F, -9.0F, 12.0F, 0.0F, -12.0F, 9.0F), false);
		// New spawn points belong to the first selectable team, red.
		team = Team.selectableTeams.get(0);
	}

	public Team getBody2() {
		return team;
	}

	public void setBody(Team team) {
		this.team = team;
	}

	/**
	 * The editor moves and turns a spawn point, so its box, kept only once for a static polygon,
	 * follows its place and heading.
	 */
	public void updateBounds() {
		computeStaticBounds();
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
