/*
 * On a button click, stores the value returned by hasUsersBox.fireFocusGained() as the has-players
 * setting, then hands the owner's shared settings to owner.owner.onFilterChanged.
 */
package unnamed;

class HasPlayersFilterListener implements ActionEventListener {
  final ServerFilterPanel owner;

  HasPlayersFilterListener(ServerFilterPanel owner) {
    this.owner = owner;
  }

  public void handle(ActionInfo event) {
    if (event.getAction() == UiEventType.BUTTON_CLICKED) {
      this.owner.settings.setHasPlayers(this.owner.hasUsersBox.fireFocusGained());
      this.owner.owner.onFilterChanged(this.owner.settings);
    }
  }
}
