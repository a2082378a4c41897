/*
 * On a BUTTON_CLICKED action, calls copyFrom on the owner's defaultStyle with its currentStyle,
 * refreshes the owner's content and hides the owner; any other action does nothing.
 */
package unnamed;

class CancelOptionsListener implements ActionEventListener
{
	final OptionsScreen owner;

	CancelOptionsListener(OptionsScreen optionsScreen)
	{
		this.owner = optionsScreen;
	}
	
	@Override
	public void handle(ActionInfo event)
	{
		if( event.getAction() == UiEventType.BUTTON_CLICKED )
		{
			this.owner.defaultStyle.copyFrom( this.owner.currentStyle );
			this.owner.refreshContent();
			this.owner.setShown(false);
		}
	}
}
