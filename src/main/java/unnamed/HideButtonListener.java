/*
 * Hides the owning dialog when a button-clicked event arrives; other actions are ignored.
 */
package unnamed;

class HideButtonListener implements ActionEventListener {

  final AltitudeFacebookDialog dialog;

  HideButtonListener(AltitudeFacebookDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void handle(ActionInfo event) {
    if (event.getAction() == UiEventType.BUTTON_CLICKED) {
      dialog.setShown(false);
    }
  }
}
