/*
 * Handles button clicks by toggling the ignored tag on the browser's selected server, then hiding
 * the browser's popup menu. Other event types are ignored.
 */
package unnamed;

class BadServerToggleListener implements ActionEventListener {
  final Browser owner;

  BadServerToggleListener(Browser browser) {
    this.owner = browser;
  }

  public void handle(ActionInfo event) {
    if(event.getAction() == UiEventType.BUTTON_CLICKED) {
      // An index of -1 means no server is selected, so only an error is logged; the popup menu
      // still closes.
      if(this.owner.selectedIndex == -1) {
        Browser.logger.error("Tried to mark an invalid server as bad");
      } else {
        GameServerInfo server = (GameServerInfo)this.owner.servers.get(this.owner.selectedIndex);
        if(this.owner.serverTags.isIgnored(server)) {
          this.owner.serverTags.unignoreServer(server);
        } else {
          this.owner.serverTags.ignoreServer(server);
        }
      }

      this.owner.popupMenu.setVisible(false);
    }

  }
}
