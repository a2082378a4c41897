/*
 * Shows the guest login panel's window when a FOCUSED action arrives; other actions are ignored.
 */
package unnamed;

class FocusListener implements ActionEventListener {
   final GuestLoginScreen panel;

   FocusListener(GuestLoginScreen panel) {
      this.panel = panel;
   }

   public void handle(ActionInfo info) {
      if (info.getAction() == UiEventType.FOCUSED) {
         panel.setWindowVisible(true);
      }
   }
}
