package unnamed;

class PlayersButtonListener implements ActionListener2 {
	final ServerListScreen owner;

	PlayersButtonListener(ServerListScreen owner) {
		this.owner = owner;
	}

	@Override
	public void handle(final ActionEvent2 actionEvent) {
		if (actionEvent.getAction() == EventType.BUTTON_CLICKED) {
			MapMarkerType newSortField = MapMarkerType.PLAYERS;
			// The access method is called before sortBy with the same field; keep this order.
			ServerListScreen.access$800(this.owner, newSortField);
			this.owner.sortBy(newSortField);
		}
	}
}
