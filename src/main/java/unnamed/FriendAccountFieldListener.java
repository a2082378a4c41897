package unnamed;

/**
 * Private event listener
 */
class FriendAccountFieldListener implements ActionEventListener
{
	final AddFriendDialog owner;
	
    /**
     * Creates a new text input listener instance.
     */
    FriendAccountFieldListener(AddFriendDialog owner)
    {
        super();
        this.owner=owner;
    }

    public void handle(ActionInfo info)
    {
        // Only key-typed events update the button; any other action leaves its enabled state as it
        // was.
        if (info.getAction() == UiEventType.KEY_TYPED)
        {
            // Enables adding only while the account field has text.
            owner.addButton.setEnabled(owner.accountField.getText().length() > 0);
        }
    }
}
