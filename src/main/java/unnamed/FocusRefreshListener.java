/*
 * Revalidates the owning form's current password when its field gains focus and on every typed
 * key, so the check follows each keystroke.
 */
package unnamed;

/**
 * input field listener.
 */
class FocusRefreshListener implements ActionEventListener
{
  final AccountFormScreen owner;

  FocusRefreshListener(AccountFormScreen screen)
  {
    this.owner = screen;
  }
  public void handle(ActionInfo event) {
    if ((event.getAction() == UiEventType.FOCUSED) || (event.getAction() == UiEventType.KEY_TYPED))
      this.owner.validateCurrentPassword();
  }
}
