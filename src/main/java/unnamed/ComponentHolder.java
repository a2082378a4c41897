package unnamed;

/**
 * Component that forwards finish to a controller held by handle, so it can be sent over the
 * network.
 */
public class ComponentHolder
	extends
	    ComponentBase
{
	private Handle component;
	
	public ComponentHolder( Game owner )
	{
		super( owner );
	}
	
	public ComponentHolder( Game owner, Controller component )
	{
		this( owner );
		// Stores a handle rather than the controller, so the reference survives saveState and
		// loadState.
		this.component = owner.getHandle( component );
	}
	
	@Override
	public boolean isFinished()
	{
		// Never reports finished by itself.
		return false;
	}
	
	@Override
	public void finish()
	{
		((Controller)this.component.resolve( this.getOwner() )).finish();
	}
	
	public void loadState( BitInputStream in )
	{
		this.component = this.getOwner().readHandle( in, Controller.class );
	}
	
	public void saveState( BitOutputStream out )
	{
		this.getOwner().writeHandle( out, this.component );
	}
}
