package unnamed;

class ButtonClickListener30 implements ActionEventListener {
    final ServerListScreen owner;

    ButtonClickListener30(ServerListScreen screen) {
        owner = screen;
    }

    /**
     * Empties every server list and resets the scroll offset before refreshing. Only button clicks
     * are handled.
     */
    public void handle(ActionInfo event) {
        if (event.getAction() == UiEventType.BUTTON_CLICKED) {
            owner.detailsPanel.setVisible(false);
            owner.servers.clear();
            owner.clearLists();
            owner.filteredServers.clear();
            owner.sorter.sort(owner.filteredServers);
            owner.scrollPanel.getViewport().setScrollOffset(1);
            owner.refresh();
            owner.layoutButtons();
        }
    }
}
