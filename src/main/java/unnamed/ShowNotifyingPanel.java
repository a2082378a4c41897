/*
 * Calls the owner's fitToContent each time the window becomes visible; a call that leaves
 * visibility unchanged does nothing.
 */
package unnamed;

class ShowNotifyingPanel extends UiWindow
{
	final ListPanel owner;
	
	ShowNotifyingPanel( ListPanel owner, UiWindow parent )
	{
		super( parent );
		this.owner = owner;
	}
	
	@Override
	public void setVisible( boolean value )
	{
		if( this.visible == value )
			return;

		super.setVisible( value );
		if( value == true )
			this.owner.fitToContent();
	}
}
