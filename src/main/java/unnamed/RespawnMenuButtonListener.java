/*
 * On a button click, hands the escape value of the secondary network settings to the owner's
 * respawn action; other events are ignored.
 */
package unnamed;

class RespawnMenuButtonListener implements ActionEventListener
{
  final RespawnButtonPanel owner;

  RespawnMenuButtonListener(RespawnButtonPanel panel)
  {
    this.owner = panel;
  }
  public void handle(ActionInfo event) {
    if (event.getAction() == UiEventType.BUTTON_CLICKED)
      this.owner.respawnAction.visit(this.owner.game.getOptions().getNetworkSettings().getSecondary().escape);
  }
}
