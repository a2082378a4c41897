/*
 * Toggles the favorite mark on the server the owning Browser has selected whenever a button-click
 * action arrives; other action types are ignored.
 */
package unnamed;

class FavoriteButtonListener implements ActionEventListener {
	final Browser owner;
    FavoriteButtonListener(Browser owner) {
    	this.owner = owner;
    }

    public void handle(ActionInfo info) {
        if(info.getAction() == UiEventType.BUTTON_CLICKED) {
            // An index of -1 means no row is selected, so only an error is logged; the popup menu
            // is hidden either way.
            if (owner.selectedIndex == -1) {
                Browser.logger.error("Tried to mark an invalid server as a favorite.");
            } else {
                if (owner.serverTags.isFavorite((GameServerInfo) owner.servers.get(owner.selectedIndex))) {
                    owner.serverTags.removeFavorite((GameServerInfo) owner.servers.get(owner.selectedIndex));
                } else {
                    owner.serverTags.addFavorite((GameServerInfo) owner.servers.get(owner.selectedIndex));
                }
            }
            owner.popupMenu.setVisible(false);
        }
    }
}
