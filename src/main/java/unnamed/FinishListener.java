package unnamed;

class FinishListener implements MessageHandler6 {
  final TimeLimitManager owner;

  FinishListener(TimeLimitManager owner) {
    this.owner = owner;
  }

  public void handle(PlayerRecord player, HyperlinkNode link) {
    this.owner.game.getWorldState().reset();
    this.owner.game.getWorldState().getMatchState().clear();
  }

  public void handle(PlayerRecord player, MouseEvent2 event) {
    handle(player, (HyperlinkNode) null);
  }
}
