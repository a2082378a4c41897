/*
 * On a button click, toggles the players column's sort order and then sorts by it, so the sort
 * uses the toggled order.
 */
package unnamed;

class PlayersButtonListener implements ActionEventListener {
	final ServerListScreen owner;

	PlayersButtonListener(ServerListScreen owner) {
		this.owner = owner;
	}

	@Override
	public void handle(final ActionInfo actionEvent) {
		if (actionEvent.getAction() == UiEventType.BUTTON_CLICKED) {
			MapMarkerType newSortField = MapMarkerType.PLAYERS;
			this.owner.toggleSortOrder(newSortField);
			this.owner.sortBy(newSortField);
		}
	}
}
