package unnamed;

/**
 * Listener for button clicks that hides the menu and notifies its callbacks.
 */
class EditPlaneButtonListener implements ActionEventListener {
  /**
   * callbacks is read from the menu at click time, so a replaced callback set takes effect at
   * once.
   */
  final PlaneActionMenu owner;

  EditPlaneButtonListener(PlaneActionMenu mainMenu) {
    owner = mainMenu;
  }

  public void handle(ActionInfo event) {
    // Only button clicks close the menu; other actions are ignored.
    if (event.getAction() == UiEventType.BUTTON_CLICKED) {
      owner.setVisible(false);
      // The menu is hidden before the callback is notified.
      owner.callbacks.onConfirm();
    }
  }
}
