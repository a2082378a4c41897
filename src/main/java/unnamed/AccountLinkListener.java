/*
 * Handles the three response kinds from the account link request: a profile reply detaches the
 * friend handler's listener and hides the panel. A selection reply is ignored, and a config entry
 * is shown in a message dialog.
 */
package unnamed;

/**
 * Listener call back for confirming/rejecting a username using your account.
 */
class AccountLinkListener implements FacebookResponseListener
{
  final UnlinkFacebookHandler owner;

  AccountLinkListener(UnlinkFacebookHandler handler) {
    this.owner = handler;
  }

  public void visit(Profile m)
  {
    this.owner.owner.session.getFriendHandler().setListener((FacebookResponseListener) null);
    this.owner.owner.setPanelVisible(false);
  }

  public void visit(SelectionHolder e)
  {
  }

  public void visit(ConfigEntry l)
  {
    // An enabled entry is shown at error level, and a disabled one is shown as information.
    new MessageDialog(this.owner.owner.panel, l.getLabel(), "Account linking", l.isEnabled() ? MessageLevel.ERROR : MessageLevel.INFORMATION);
  }
}
