/*
 * Forwards each float callback value to the target map goal's onFrame.
 */
package unnamed;

class TickForwarder implements FloatCallback
{
	final MapGoal target;
	TickForwarder( MapGoal target )
	{
		this.target = target;
	}
	
	public void onValue( float stepFraction )
	{
		target.onFrame( stepFraction );
	}
}
