package unnamed;

class OwnerCallbacks
  implements StatusListener
{
  final PasswordResetScreen owner;

  OwnerCallbacks(PasswordResetScreen paramPasswordResetScreen)
  {
    this.owner = paramPasswordResetScreen;
  }

  /**
   * The new password is accepted: the menu is enabled again and moves on to the updated screen.
   */
  public void onStart() {
    owner.owner.setNextState(true, owner.owner.verificationScreen);
    owner.owner.setEnabled(true);
    owner.owner.advance();
    owner.owner.requestFocus();
  }

  public void onStop() {
    // Stop also enables the menu again; it stays on the reset screen.
    owner.owner.setEnabled(true);
    owner.owner.requestFocus();
  }

  public void onStatus(String status, String patchName)
  {
  }
}
