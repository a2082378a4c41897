package unnamed;

/**
 * Keeps the add button enabled while the typed UUID is valid.
 */
class EnableListener implements BooleanListener {
   final UuidListPanel owner;

   EnableListener(UuidListPanel owner) {
      this.owner = owner;
   }

   public void onStateChanged(boolean value) {
      // Enable or disable the add button.
      owner.addButton.setEnabled(value);
   }
}
