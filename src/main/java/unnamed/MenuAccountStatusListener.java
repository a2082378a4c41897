package unnamed;

/**
 * Lays out the menu again when the status of the connected user changes.
 */
class MenuAccountStatusListener implements AccountStatusListener
{
    /**
     * 
     * @param owner The menu.
     */
    MenuAccountStatusListener(MainMenu owner)
    {
        this.owner = owner;
    }

    final MainMenu owner;

    /**
     * The status must carry user info, since its id is read without a null check.
     */
    public void handle(HostAddress host, AccountStatus subjectMessage)
    {
        // Relayout happens only when the status belongs to the user of the current server
        // connection; the id comparison tolerates nulls.
        if (owner.client.getSession() != null &&
            Comparisons.equalNullSafe((Object)owner.client.getSession()
                .getState().getVaporId(), (Object)subjectMessage.getUserInfo().getVaporId()))
        {
            owner.layoutMenu();
        }
    }
}
