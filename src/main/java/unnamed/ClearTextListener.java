/*
 * On a button click, empties the chat box's input field and puts the chat box into typing mode.
 */
package unnamed;

class ClearTextListener implements ActionEventListener {
  final ChatBox owner;

  ClearTextListener(ChatBox owner) {
    super();
    this.owner = owner;
  }

  public void handle(ActionInfo actionInfo) {
    if (actionInfo.getAction() == UiEventType.BUTTON_CLICKED) {
      owner.input.setText("");
      owner.setTyping(true);
    }

  }
}
