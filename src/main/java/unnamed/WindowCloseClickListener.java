/*
 * On a button click, hides the owner window and, if a second listener is set, tells it the user
 * closed the window.
 */
package unnamed;

class WindowCloseClickListener implements ActionEventListener {
   final UiWindow owner;

   WindowCloseClickListener(UiWindow owner) {
      this.owner = owner;
   }

   public void handle(ActionInfo event) {
      if (event.getAction() == UiEventType.BUTTON_CLICKED) {
         // Hidden before the listener runs, so the listener already sees the window as not
         // visible.
         this.owner.setVisible(false);
         if (this.owner.listener2 != null) {
            this.owner.listener2.handle(new ActionInfo(UiEventType.WINDOW_CLOSED_BY_USER));
         }
      }

   }
}
