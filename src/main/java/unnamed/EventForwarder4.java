package unnamed;

class EventForwarder4 implements LinkCallback {
    final ConnectionProblemDialog dialog;

    EventForwarder4(ConnectionProblemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handle(EventArgs hyperlinkNode) {
        // Any hyperlink activation opens its URL through Game.openUrl.
        Game.openUrl(hyperlinkNode.getUrl());
    }
}
