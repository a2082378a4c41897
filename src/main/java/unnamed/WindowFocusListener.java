/*
 * When the account form gains focus, all text in its account id field is selected, so typing
 * replaces it.
 */
package unnamed;

class WindowFocusListener implements ActionEventListener {

   final AccountFormScreen owner;

   WindowFocusListener(AccountFormScreen owner) {
      this.owner=owner;
   }

   @Override
   public void handle(ActionInfo event) {
      if (event.getAction()==UiEventType.FOCUSED)
         owner.accountIdField.selectAll();
   }
}
