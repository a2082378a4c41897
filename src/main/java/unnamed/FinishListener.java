package unnamed;

class FinishListener implements LinkListener {
  final ParentWindow owner;

  FinishListener(ParentWindow owner) {
    this.owner = owner;
  }

  public void handle(PlayerRecord player, EventArgs link) {
    this.owner.game.getWorldState().reset();
    this.owner.game.getWorldState().getMatchState().clear();
  }

  public void handle(PlayerRecord player, MouseEvent2 event) {
    handle(player, (EventArgs) null);
  }
}
