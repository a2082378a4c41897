/*
 * On a button click, hides the server list screen's loading dialog, then marks the server list
 * handler finished and requeues all its entries, in that order.
 */
package unnamed;

class ClickHideListener implements ActionEventListener {
  final ServerListScreen screen;

  ClickHideListener(ServerListScreen screen) {
    super();
    this.screen = screen;
  }

  public void handle(ActionInfo actionInfo) {
    if (actionInfo.getAction() == UiEventType.BUTTON_CLICKED) {
      screen.loadingDialog.setVisible(false);
      screen.connection.getServerListHandler().markFinished();
      screen.connection.getServerListHandler().requeueAll();
    }

  }
}
