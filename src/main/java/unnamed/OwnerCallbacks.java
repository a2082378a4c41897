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
   * Locks input and marks the view busy before work starts.
   */
  public void onStart() {
    owner.view.lockInput(true, owner.view.focusTarget);
    owner.view.setBusy(true);
    owner.view.clearStatus();
    owner.view.refresh();
  }

  public void onStop() {
    // Stop also sets busy to true, not false.
    owner.view.setBusy(true);
    owner.view.refresh();
  }

  public void onStatus(String status, String patchName)
  {
  }
}
