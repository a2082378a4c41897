/*
 * Validates the email code while the field is focused or typed in, marks it invalid only when
 * focus leaves while still invalid, and marks it valid after any event once valid.
 */
package unnamed;

class EmailCodeFieldListener implements ActionEventListener
{
   final AccountFormScreen owner;
   EmailCodeFieldListener(AccountFormScreen owner)
   {
      this.owner = owner;

   }
   public void handle(ActionInfo actionInfo)
   {
      if ((actionInfo.getAction() == UiEventType.FOCUSED) || (actionInfo.getAction() == UiEventType.KEY_TYPED))
         this.owner.validateEmailCode();
      else if (actionInfo.getAction() == UiEventType.FOCUS_LOST)
      {
         if (!this.owner.emailCodeValid)
            ServiceLocator.markInvalid(this.owner.emailCodeWrapper);
      }
      if (this.owner.emailCodeValid)
         ServiceLocator.markValid(this.owner.emailCodeWrapper);
   }
}
