/*
 * Closes its stats menu through setOpen(false) only when the event is a button click; any other
 * action is ignored.
 */
package unnamed;

class DialogCloseHandler implements ActionEventListener {
   final StatsMenu dialog;

   DialogCloseHandler(StatsMenu menu) {
      this.dialog = menu;
   }

   public void handle(ActionInfo event) {
      if(event.getAction() == UiEventType.BUTTON_CLICKED) {
         this.dialog.setOpen(false);
      }
   }
}
