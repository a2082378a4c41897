/*
 * On a button click, deactivates the hangar panel and then hands the panel's plane copy to its
 * callback; other actions are ignored.
 */
package unnamed;

class ConfirmButtonListener implements ActionEventListener {

  final HangarPanel owner;

  ConfirmButtonListener(HangarPanel owner) {
    this.owner = owner;
  }

  @Override
  public void handle(ActionInfo event) {
    if (event.getAction() != UiEventType.BUTTON_CLICKED) {
      return;
    }

    owner.setActive(false);
    owner.callback.handle(owner.planeCopy);
  }
}
