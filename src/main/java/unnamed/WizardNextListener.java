/*
 * Acts only on BUTTON_CLICKED events, calling onEnter on the owner's current screen; other event
 * types are ignored.
 */
package unnamed;

class WizardNextListener implements ActionEventListener {
  final MenuScreen owner;

  WizardNextListener(MenuScreen owner) {
    this.owner = owner;
  }

  public void handle(ActionInfo event) {
    if (event.getAction() == UiEventType.BUTTON_CLICKED)
      owner.currentScreen.onEnter();
  }
}
