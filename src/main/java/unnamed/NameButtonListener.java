/*
 * A click on the name button toggles the NAME sort order first and then sorts the server list by
 * NAME.
 */
package unnamed;

class NameButtonListener implements ActionEventListener {
   final ServerListScreen dialog;

   NameButtonListener(ServerListScreen dialog) {
      this.dialog = dialog;
   }

   public void handle(ActionInfo data) {
      if (data.getAction() == UiEventType.BUTTON_CLICKED) {
         MapMarkerType comparatorType = MapMarkerType.NAME;
         this.dialog.toggleSortOrder(comparatorType);
         this.dialog.sortBy(comparatorType);
      }

   }
}
