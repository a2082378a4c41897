package unnamed;

/**
 * Forwards both link and pointer events to one action that empties the client's input controller.
 */
class FinishListener implements LinkListener {
  final ParentWindow owner;

  FinishListener(ParentWindow owner) {
    this.owner = owner;
  }

  public void handle(PlayerRecord player, EventArgs link) {
    // Clears the challenge popups, the shown one and those queued.
    this.owner.game.getClientState()
        .getInputController().clear();
  }

  /**
   * Pointer events pass null because the link handler never reads its argument.
   */
  public void handle(PlayerRecord player, PointerEvent event) {
    handle(player, (EventArgs) null);
  }
}
