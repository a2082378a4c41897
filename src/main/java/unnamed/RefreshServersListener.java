/*
 * On a button click, hides the loading dialog, empties all three server collections and the shown
 * list, and resets the scroll bar. Only then does it call refresh and lay out the buttons.
 */
package unnamed;

class RefreshServersListener implements ActionEventListener {
    final ServerListScreen owner;

    RefreshServersListener(ServerListScreen screen) {
        owner = screen;
    }

    public void handle(ActionInfo event) {
        if (event.getAction() == UiEventType.BUTTON_CLICKED) {
            owner.loadingDialog.setVisible(false);
            owner.serversByIp.clear();
            owner.clearLists();
            owner.sortedServers.clear();
            // Passes the just-cleared sortedServers, so the list shows no servers before refresh
            // is called.
            owner.serverList.setServers(owner.sortedServers);
            owner.scrollPane.getVerticalScrollBar().setDividerLocation(1);
            owner.refresh();
            owner.layoutButtons();
        }
    }
}
