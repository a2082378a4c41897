/*
 * On each typed key, copies the field's text into the owner's value and then notifies the change
 * listener, so the listener sees the new text.
 */
package unnamed;

/**
 * field action listener.
 */
class TypedTextListener implements ActionEventListener
{
  final TextEntryPanel owner;

  TypedTextListener(TextEntryPanel panel)
  {
    this.owner = panel;
  }
  public void handle(ActionInfo event) {
    if (event.getAction() == UiEventType.KEY_TYPED) {
      this.owner.value.set(this.owner.textField.getText());
      this.owner.changeListener.onChanged(this.owner.value);
    }
  }
}
