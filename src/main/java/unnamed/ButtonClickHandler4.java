package unnamed;

class ButtonClickHandler4 implements ActionEventListener {
  final MenuScreen owner;

  ButtonClickHandler4(MenuScreen owner) {
    this.owner = owner;
  }

  /**
   * Other event types are ignored.
   */
  public void handle(ActionInfo event) {
    if (event.getAction() == UiEventType.BUTTON_CLICKED)
      owner.currentScreen.onEnter();
  }
}
