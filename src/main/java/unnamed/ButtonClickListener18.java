package unnamed;

/**
 * Listener for button clicks that hides the menu and notifies its callbacks.
 */
class ButtonClickListener18 implements ActionEventListener {
  final MainMenu2 owner;

  ButtonClickListener18(MainMenu2 mainMenu) {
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
