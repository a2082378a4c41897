/*
 * On a button click, opens an options screen over the owning screen, disables its form, and
 * registers a listener for when the options dialog closes.
 */
package unnamed;

class LoginOptionsListener implements ActionEventListener
{
	final Screen owner;

	LoginOptionsListener(Screen owner)
	{
		this.owner = owner;
	}

	@Override
	public void handle(ActionInfo ev)
	{
		if (ev.getAction() == UiEventType.BUTTON_CLICKED)
		{
			owner.busyIndicator = new OptionsScreen(owner.display.getGame());
			owner.busyIndicator.getDialog().setListener(new OptionsClosedRefreshListener(this));
			
			owner.setFormEnabled(false);
			owner.busyIndicator.setShown(true);
		}
	}
}
