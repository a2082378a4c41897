/*
 * Hides the owner screen's dialog and then calls its listener's onStop, but only for a
 * button-click action; other actions do nothing.
 */
package unnamed;

class AccountFormCancelListener
	implements ActionEventListener
{
	final AccountFormScreen owner;

	AccountFormCancelListener(AccountFormScreen screen)
	{
		super();
		owner = screen;
	}

	public void handle(ActionInfo info)
	{
		if(info.getAction() == UiEventType.BUTTON_CLICKED)
		{
			owner.dialog.setVisible(false);
			owner.listener.onStop();
		}
	}
}
