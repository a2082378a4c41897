/*
 * Passes console key presses to the command handler; when it returns a command, that text replaces
 * the command field's contents with the cursor at its end.
 */
package unnamed;

import org.lwjgl.input.Keyboard;

class ConsoleCommandKeyListener implements KeyboardListener {
  final ConsoleWindow owner;

  ConsoleCommandKeyListener(ConsoleWindow consoleWindow) {
    super();
    this.owner = consoleWindow;
  }

  public void onKey(KeyboardEvent keyboardEvent) {
    if (owner.commandField.getText().length() == 0 && keyboardEvent.getKeyCode() == Keyboard.KEY_SLASH) { // swallow this key while the field is empty
      keyboardEvent.clearState();
    } else {
      // A slash typed with text already in the field also reaches the handler; a null result
      // leaves the field as is.
      String chosenCommand = owner.commandHandler.handleInput(keyboardEvent);
      if (chosenCommand != null) {
        owner.commandField.setText(chosenCommand);
        owner.commandField.setCursorPos(chosenCommand.length());
      }
    }
  }
}
