/*
 * On a button click, hides the owning menu panel, then deactivates its menu host and calls the
 * host's onUpdate, in that order.
 */
package unnamed;

class CancelButtonListener implements ActionEventListener {

  final MainMenuPanel owner;

  CancelButtonListener(MainMenuPanel owner) {
    this.owner = owner;
  }

  @Override
  public void handle(ActionInfo event) {
    if (event.getAction() == UiEventType.BUTTON_CLICKED) {
      owner.setVisible(false);
      owner.menuHost.setActive(false);
      owner.menuHost.onUpdate();
    }
  }
}
