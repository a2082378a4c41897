package unnamed;

/**
 * What the perk tooltip of a plane button reports back: cancelled, confirmed or an item chosen.
 */
public interface ItemCallbacks {
	void onCancel();

	void onConfirm();

	/**
	 * onSelect carries no argument, so the chosen item is not passed in.
	 */
	void onSelect();
}
