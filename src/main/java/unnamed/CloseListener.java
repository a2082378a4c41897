/*
 * Calls layoutTitleBar on the main menu panel when it receives a button-click event; it ignores
 * every other event type.
 */
package unnamed;

class CloseListener implements ActionEventListener {
  final MainMenuPanel panel;

  CloseListener(MainMenuPanel panel) {
    this.panel = panel;
  }

  public void handle(ActionInfo info) {
    if (info.getAction() == UiEventType.BUTTON_CLICKED) panel.layoutTitleBar();
  }
}
