/*
 * Reports busy only when no burst or path is running and the target heading is over 95 degrees
 * away, or the plane is near stall, or speedFactor exceeds 0.994.
 */
package unnamed;

class StallCheck extends BaseComponent
{
    final PlaneAiController owner;

    StallCheck(PlaneAiController _owner, PlaneAiController base)
    {
        super(base);
        owner = _owner;
    }

    @Override
    public boolean isBusy()
    {
        if(owner.burstCount > 0 || owner.pathing.isActive() == true)
            return false;
        Plane plane = owner.getState();
        // Wrap the heading difference into the range -180 to 180 before checking it.
        if (Math.abs(MathUtils.wrapFloat(owner.targetHeading - plane.getHeading(), -180.0F, 180.0F)) > 95.0F) return true;
        if (plane.isNearlyStalled() == true || owner.speedFactor > 0.994F) return true;
        return false;
    }
}
