/*
 * On a button click, passes the change-team value from the secondary network settings to the
 * panel's respawn action. Other events do nothing.
 */
package unnamed;

class ChangeTeamButtonListener implements ActionEventListener {
  final RespawnButtonPanel owner;

  ChangeTeamButtonListener(RespawnButtonPanel optionsMenu) {
    this.owner = optionsMenu;
  }

  public void handle(ActionInfo event) {
    if(event.getAction() == UiEventType.BUTTON_CLICKED) {
      // Passes the Change Team action to the respawn handler.
      this.owner.respawnAction.visit(this.owner.game.getOptions().getNetworkSettings().getSecondary().changeTeam);
    }

  }
}
