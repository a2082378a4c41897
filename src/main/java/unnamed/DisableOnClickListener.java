/*
 * Hides the plane selection UI when a button click arrives; other event types leave it unchanged.
 */
package unnamed;

class DisableOnClickListener implements ActionEventListener {
  final PlaneSelectionUI owner;

  DisableOnClickListener(PlaneSelectionUI button) {
    this.owner = button;
  }

  public void handle(ActionInfo event) {
    if(event.getAction() == UiEventType.BUTTON_CLICKED) {
      // The Esc button hides the plane selection.
      this.owner.setVisible(false);
    }

  }
}
