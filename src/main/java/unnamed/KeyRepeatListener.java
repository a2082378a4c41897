/*
 * Pressing Backspace or Delete with no selection, while the character at the cursor has code 45,
 * deletes one more character. Backspace deletes at the cursor and Delete deletes at the cursor +
 * 1.
 */
package unnamed;

import org.lwjgl.input.Keyboard;

class KeyRepeatListener implements KeyboardListener {
   final UuidInputField editor;

   KeyRepeatListener(UuidInputField editor) {
      this.editor = editor;
   }

   public void onKey(KeyboardEvent data) {
      if (data.isPressed()) {
         if (data.getKeyCode() == Keyboard.KEY_BACK || data.getKeyCode() == Keyboard.KEY_DELETE) {
            if (this.editor.textField.charAt(this.editor.textField.getCursorPos()) == 45 && !this.editor.textField.isSelecting()) {
               if (data.getKeyCode() == Keyboard.KEY_BACK) {
                  this.editor.textField.deleteChar(this.editor.textField.getCursorPos());
               } else if (data.getKeyCode() == Keyboard.KEY_DELETE) {
                  this.editor.textField.deleteChar(this.editor.textField.getCursorPos() + 1);
               }
            }
         }

      }
   }
}
