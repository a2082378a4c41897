package unnamed;

/**
 * Quits the game (the Exit button) when a button-clicked event arrives; other actions are ignored.
 */
class ButtonClickForwarder implements ActionEventListener {

  final MainMenu owner;

  ButtonClickForwarder(MainMenu owner) {
    this.owner = owner;
  }

  @Override
  public void handle(ActionInfo event) {
    if (event.getAction() == UiEventType.BUTTON_CLICKED) {
      owner.gameContext.getGame().dispose();
    }
  }

}
