/*
 * isBusy is false during a burst or active pathing; otherwise it is true when the wrapped heading
 * error exceeds 95 degrees, the plane is inverted, or speedFactor exceeds 0.994.
 */
package unnamed;

class ShouldJumpAction extends BaseComponent
{
	final PlaneAiController owner;
	ShouldJumpAction(PlaneAiController owner, PlaneAiController selfx)
	{
		super(selfx);
		this.owner = owner;
	}
	
	@Override
	public boolean isBusy()
	{
		if(owner.burstCount > 0 || owner.pathing.isActive())
		{
			return false;
		}
		
		final Plane state = owner.getState();
		
		if(Math.abs(MathUtils.wrapFloat(owner.targetHeading - state.getHeading(), -180.0f, 180.0f)) > 95.0f 
		|| state.isInverted()
		|| owner.speedFactor > 0.994f
		)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
