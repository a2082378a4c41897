package unnamed;

/**
 * A wizard button of a MenuScreen, made with its label.
 */
class NamedToggle extends TextInputField {
	final MenuScreen owner;

	/**
	 * The label goes to the TextInputField constructor, and the owner is only stored.
	 */
	NamedToggle(MenuScreen owner, String label) {
		super(label);
		this.owner = owner;
	}
}
