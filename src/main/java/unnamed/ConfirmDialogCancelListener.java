/*
 * Ticks the dialog's parent screen when a button-click action arrives and a parent screen is set.
 */
package unnamed;

class ConfirmDialogCancelListener implements ActionEventListener
{

	final ConfirmDialog	owner;

	ConfirmDialogCancelListener( final ConfirmDialog pInstancePlanesShieldDecorator )
	{
		owner = pInstancePlanesShieldDecorator;
	}

	public void handle( final ActionInfo pEvent )
	{
		if ( pEvent.getAction() == UiEventType.BUTTON_CLICKED && owner.parentScreen != null )
			owner.parentScreen.tick();
	}
}
