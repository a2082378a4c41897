/*
 * Refers to a projectile through a game handle, so the reference can be written to and read from
 * bit streams via the owning game. execute resolves the handle and refreshes that projectile.
 */
package unnamed;

public class ComponentHolder
	extends
	    ComponentBase
{
	private Handle component;
	
	public ComponentHolder( Game owner )
	{
		super( owner );
	}
	
	public ComponentHolder( Game owner, Projectile component )
	{
		this( owner );
		this.component = owner.getHandle( component );
	}
	
	@Override
	public boolean isValid()
	{
		return false;
	}
	
	@Override
	public void execute()
	{
		((Projectile)this.component.resolve( this.getOwner() )).refresh();
	}
	
	public void read( BitInputStream in )
	{
		this.component = this.getOwner().getHandle( in, Projectile.class );
	}
	
	public void write( BitOutputStream out )
	{
		this.getOwner().writeHandle( out, this.component );
	}
}
