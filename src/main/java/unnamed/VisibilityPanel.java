package unnamed;

/**
 * Panel that also reports the target state of its text field.
 */
class VisibilityPanel extends ElementFactory {
	
	final Game owner;

	/**
	 * @param game
	 *            the owning game
	 * @param textField
	 *            the child text field
	 */
	VisibilityPanel(Game game, TextField textField) {
		super();
		this.owner = game;
		this.child = textField;
	}

	/**
	 * Child text field
	 */
	private final TextField child;

	@Override
	public boolean isFocused() {
		// The panel counts as targeted when either the panel itself or its text field is targeted.
		return super.isFocused() || child.isFocused();
	}
}
