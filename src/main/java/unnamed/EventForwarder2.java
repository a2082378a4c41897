package unnamed;

class EventForwarder2 implements LinkCallback {
  final ConnectionProblemDialog owner;

  EventForwarder2(ConnectionProblemDialog dialog) {
    this.owner = dialog;
  }

  public void handle(EventArgs args) {
    // Passes the payload on to Game regardless of the owning dialog.
    Game.openUrl(args.getUrl());
  }
}
