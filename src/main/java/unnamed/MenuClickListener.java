/*
 * When a button is clicked, refreshes the server list screen and then re-lays out its buttons, in
 * that order so the layout uses the refreshed state.
 */
package unnamed;

class MenuClickListener implements ActionEventListener {
   final ServerListScreen screen;

   MenuClickListener(ServerListScreen screen) {
      this.screen = screen;
   }

   public void handle(ActionInfo event) {
      if (event.getAction() == UiEventType.BUTTON_CLICKED) {
         this.screen.refresh();
         this.screen.layoutButtons();
      }

   }
}
