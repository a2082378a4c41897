/*
 * On a button click, hides the server list's loading dialog if it is visible, or otherwise shows
 * it and gives it focus.
 */
package unnamed;

class ToggleListener implements ActionEventListener {
  final ServerListScreen screen;

  ToggleListener(ServerListScreen screen) {
    this.screen = screen;
  }

  public void handle(ActionInfo info) {
    if (info.getAction() == UiEventType.BUTTON_CLICKED) {
      if (screen.loadingDialog.isVisible()) screen.loadingDialog.setVisible(false);

      else {
        screen.loadingDialog.setVisible(true);
        screen.loadingDialog.requestFocus();
      }
    }
  }
}
