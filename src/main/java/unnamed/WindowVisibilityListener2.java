package unnamed;

/**
 * Private event listener
 */
class WindowVisibilityListener2 implements ActionEventListener
{
	final LoginOptionsListener owner;
	
    WindowVisibilityListener2(LoginOptionsListener owner)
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
