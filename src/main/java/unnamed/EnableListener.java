package unnamed;

/**
 * Keeps the remove button enabled state equal to the reported state.
 */
class EnableListener implements BooleanListener {
   final FriendsPanel owner;

   EnableListener(FriendsPanel owner) {
      this.owner = owner;
   }

   public void onStateChanged(boolean value) {
      // Enable or disable the remove button.
      owner.removeButton.setEnabled(value);
   }
}
