package unnamed;

class ClickHideListener implements ActionEventListener {
  final ServerListScreen screen;

  ClickHideListener(ServerListScreen screen) {
    super();
    this.screen = screen;
  }

  public void handle(ActionInfo actionInfo) {
    if (actionInfo.getAction() == UiEventType.BUTTON_CLICKED) {
      screen.popup.setVisible(false);
      // Cancelling first means the refresh restarts from scratch instead of running twice.
      screen.browser.getRefresher().cancel();
      screen.browser.getRefresher().start();
    }

  }
}
