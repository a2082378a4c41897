package unnamed;

// Selects the item on click and focuses the hover panel on mouse over.
class ListItemListener implements ActionEventListener {
	final ListPanel                  owner;
	private final int                index;
	private final TextInputField     hoverPanel;

	 ListItemListener(ListPanel owner, int index, TextInputField hoverPanel) {
		super();
		this.owner = owner;
		this.index = index;
		this.hoverPanel = hoverPanel;
	}

	/**
	 * Clicks select the item at the stored index; mouse-over moves focus only in flat mode.
	 */
	public void handle (ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.selectItem(owner.items.get(index));
		} else if (event.getAction() == UiEventType.MOUSE_OVER) {
			if (owner.flat) hoverPanel.requestFocus();
		}
	}
}
