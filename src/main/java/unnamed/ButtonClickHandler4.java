package unnamed;

class ButtonClickHandler4 implements ActionListener2 {
  final MenuScreen owner;

  ButtonClickHandler4(MenuScreen owner) {
    this.owner = owner;
  }

  /**
   * Other event types are ignored.
   */
  public void handle(ActionEvent2 event) {
    if (event.getAction() == EventType.BUTTON_CLICKED)
      owner.clickTarget.onClick();
  }
}
