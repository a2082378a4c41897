package unnamed;

/** User data used to associate team assignments with specific widgets. */
class TeamItem extends NamedValue {

	/**
	 * Associated user interface element
	 */
	private final BaseWidget state;

	/** Constructs a new user object. */
	public TeamItem(BaseWidget state) {
		super("Team");
		this.state = state;
	}

	/** Returns the associated team. */
	public Team getValue() {
		// The widget's child must be a BodyHolder, or this cast fails.
		return ((BodyHolder) state.getChild()).getBody2();
	}

	/** Updates the associated team. */
	public void setTeam(Team team) {
		((BodyHolder) state.getChild()).setBody(team);
	}

	@Override
	public void setValue(Object newValue) {
		// The new value must be a Team, or a ClassCastException is thrown.
		setTeam((Team) newValue);
	}
}
