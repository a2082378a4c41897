/*
 * When toggled, shows the HUD's join prompt if a player is set and that player's level is at least
 * the default level table's number. It then adds itself to the HUD's entities either way.
 */
package unnamed;

class TimedAction extends FlightCondition {
  final PlayerHud owner;

  TimedAction(PlayerHud hud, PlayerHud target, float delay, float duration) {
    super(target, delay, duration);
    this.owner = hud;
  }

  @Override
  public void toggle() {
    if(this.owner.player != null && this.owner.player.getStats().getLevel() >= LevelTable.getDefault().getNumber()) {
      this.owner.showJoinPrompt();
    }

    this.owner.entities.add(this);
  }
}
