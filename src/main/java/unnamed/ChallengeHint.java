package unnamed;

/**
 * Hint shown once the player has passed level 2 and has since been idle.
 */
class ChallengeHint extends Toggle
{
  int startTick = -1;
  final PlayerHud tipHost;

  ChallengeHint(PlayerHud tipHost)
  {
    super();
    this.tipHost = tipHost;
  }

  @Override
  public boolean isEnabled()
  {
    if (this.tipHost.getGame() == null) {
      return false;
    }
    // the first call that sees the threshold passed only records the start tick
    if (this.startTick == -1) {
      if (this.tipHost.getGame().getLevelState().getLevel().getNumber() > 2)
        this.startTick = this.tipHost.ticks;
      return false;
    }

    int elapsedTicks = this.tipHost.ticks - this.startTick;
    int nIdleTicks = this.tipHost.idleTicks;

    // The hint needs more than 11 scaled ticks since that start and some idle ticks; with no game
    // it never fires.
    if ((nIdleTicks > 0) && (elapsedTicks > 11.0F * PlayerHud.SCALE)) {
      return true;
    }
    return false;
  }

  @Override
  public void toggle() {
    String str = new StringBuilder().append("You can view challenges in the main menu (").append(TutorialHintOverlay.colorize("Esc")).append("),\n").append("but to complete them you must join a real server.").toString();

    this.tipHost.showMessage(str);
  }
}
