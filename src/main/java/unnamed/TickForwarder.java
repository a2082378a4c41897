package unnamed;

/**
 * Forwards the render callback to the target's overlay drawing.
 */
class TickForwarder implements FloatCallback
{
	final OverlayRenderer target;
	TickForwarder( OverlayRenderer target )
	{
		this.target = target;
	}
	
	public void onValue( float stepFraction )
	{
		target.renderOverlay( stepFraction );
	}
}
