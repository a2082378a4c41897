package unnamed;

class KeyRepeatListener implements KeyboardListener {
   final UuidInputField editor;

   KeyRepeatListener(UuidInputField editor) {
      this.editor = editor;
   }

   /**
    * On either key, if the cursor char is code 45 and nothing is selected, one extra char is
    * deleted: at the cursor or one after it.
    */
   public void onKey(KeyboardEvent data) {
      if (data.isPressed()) {
         if (data.getKeyCode() == 14 || data.getKeyCode() == 211) {
            if (this.editor.textField.charAt(this.editor.textField.getCursorPos()) == 45 && !this.editor.textField.isSelecting()) {
               if (data.getKeyCode() == 14) {
                  this.editor.textField.deleteChar(this.editor.textField.getCursorPos());
               } else if (data.getKeyCode() == 211) {
                  this.editor.textField.deleteChar(this.editor.textField.getCursorPos() + 1);
               }
            }
         }

      }
   }
}
