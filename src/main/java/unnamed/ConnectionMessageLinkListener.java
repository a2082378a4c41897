/*
 * Opens the URL carried by a link clicked in the connection problem dialog.
 */
package unnamed;

class ConnectionMessageLinkListener implements LinkCallback {
  final ConnectionProblemDialog owner;

  ConnectionMessageLinkListener(ConnectionProblemDialog dialog) {
    this.owner = dialog;
  }

  public void handle(EventArgs args) {
    Game.openUrl(args.getUrl());
  }
}
