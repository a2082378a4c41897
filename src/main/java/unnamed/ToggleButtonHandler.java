/*
 * Ignores clicks on a locked plane slot. Clicking an unselected slot selects its plane, and
 * clicking the already selected slot shows that plane's detail.
 */
package unnamed;

class ToggleButtonHandler
	implements
		ActionEventListener
{
	final PlaneSelectionUI panel;
	private final int index;
	private final SpinnerPanel option;

	ToggleButtonHandler( final PlaneSelectionUI panel, final int index, final SpinnerPanel option )
	{
		this.panel = panel;
		this.index = index;
		this.option = option;
	}

	public void handle( ActionInfo _evt )
	{
		if( _evt.getAction() == UiEventType.BUTTON_CLICKED && 
			!panel.isLocked( this.index ) )
		{
			if( panel.getSelectedIndex() != index )
			{
				panel.selectPlane( option );
			}
			else
			{
				panel.showPlaneDetail( option );
			}
		}
	}
}
