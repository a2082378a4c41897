/*
 * Disables the owning screen's form when a button click arrives and ignores every other event
 * type.
 */
package unnamed;

class CancelListener
  implements ActionEventListener
{
  final Screen owner;

  CancelListener(Screen screen1)
  {
    this.owner = screen1;
  }
  public void handle(ActionInfo event) {
    if (event.getAction() == UiEventType.BUTTON_CLICKED)
      this.owner.setFormEnabled(false);
  }
}
