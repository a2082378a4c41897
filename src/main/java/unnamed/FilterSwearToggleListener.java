/*
 * On a button-click action, asks the owning screen to validate the current password; other action
 * types are ignored.
 */
package unnamed;

class FilterSwearToggleListener implements ActionEventListener
{
	final AccountFormScreen owner;


	FilterSwearToggleListener (AccountFormScreen owner)
	{
		this.owner = owner;
	}


	public void handle (ActionInfo e)
	{
		if (e.getAction() == UiEventType.BUTTON_CLICKED)
		{
			owner.validateCurrentPassword();
		}
	}
	

}
