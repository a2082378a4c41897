/*
 * Opens the URL carried by a clicked hyperlink through Game.openUrl; handling does not use the
 * stored dialog.
 */
package unnamed;

class ConnectionHelpLinkListener implements LinkCallback {
    final ConnectionProblemDialog dialog;

    ConnectionHelpLinkListener(ConnectionProblemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handle(EventArgs hyperlinkNode) {
        Game.openUrl(hyperlinkNode.getUrl());
    }
}
