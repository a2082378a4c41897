/*
 * Calls disableAll on the welcome dialog's parent when the link fires, then asks that parent's
 * toolbar to refresh the account.
 */
package unnamed;

class AccountOptionsLinkListener
    implements LinkCallback
{
    final WelcomeDialog owner;

    AccountOptionsLinkListener( WelcomeDialog owner )
    {
        this.owner = owner;
    }

    public void handle( EventArgs area )
    {
      owner.parent.disableAll();
      owner.parent.getToolbar().refreshAccount();
    }
}
