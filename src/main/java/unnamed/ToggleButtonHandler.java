package unnamed;

/**
 * Handler that flips one toggle option between selected and deselected on click.
 */
class ToggleButtonHandler
	implements
		ActionEventListener
{
	final TogglePanel panel;
	private final int index;
	private final ToggleOption option;

	ToggleButtonHandler( final TogglePanel panel, final int index, final ToggleOption option )
	{
		this.panel = panel;
		this.index = index;
		this.option = option;
	}

	public void handle( ActionInfo _evt )
	{
		// Clicks on a locked index are ignored entirely.
		if( _evt.getAction() == UiEventType.BUTTON_CLICKED && 
			!panel.isLocked( this.index ) )
		{
			if( !panel.isSelected( index ) )
			{
				panel.select( option );
			}
			else
			{
				panel.deselect( option );
			}
		}
	}
}
