package unnamed;

/**
 * Private event listener
 */
class OptionsClosedRefreshListener implements ActionEventListener
{
	/**
	 * Holds the login options listener. The refreshed view belongs to that listener's own owner.
	 */
	final LoginOptionsListener owner;
	
    OptionsClosedRefreshListener(LoginOptionsListener owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Refreshes the owner's owner when the window becomes invisible; other actions are ignored.
     */
    public void handle(ActionInfo e)
    {
        if (e.getAction() == UiEventType.WINDOW_INVISIBLE)
            owner.owner.refreshView();
    }
}
