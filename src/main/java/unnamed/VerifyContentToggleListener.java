/*
 * A button click asks the account form screen to validate the current password. Other actions are
 * ignored.
 */
package unnamed;

class VerifyContentToggleListener implements ActionEventListener {
   final AccountFormScreen screen;

   VerifyContentToggleListener(AccountFormScreen screen) {
      this.screen = screen;
   }

   public void handle(ActionInfo data) {
      if(data.getAction() == UiEventType.BUTTON_CLICKED) {
         this.screen.validateCurrentPassword();
      }

   }
}
