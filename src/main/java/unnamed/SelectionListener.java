package unnamed;

/**
 * Told when the plane selection changes: the chosen index, or the whole list of loadouts.
 */
public interface SelectionListener {
	void onIndexChanged(int index);

	/**
	 * Gets the whole new array, not only the entry that changed.
	 */
	void onItemsChanged(Selection[] items);
}
