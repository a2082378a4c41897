/*
 * Sends and receives a seek controller's aim velocity and optional target on top of the base
 * aiming state. writeB clears the retarget flag and then writes the aim and target, and readB must
 * read the same fields in the same order.
 */
package unnamed;

/**
 * Synchronizes the aim and target state of a seek controller.
 */
class AimSliderState extends AimingBehavior
{
    // the controller whose state is synchronized
    final SeekController owner;

    public AimSliderState(SeekController owner)
    {
        super(owner);
        this.owner = owner;
    }

    @Override
    public boolean isRelevant(int timeStep)
    {
        boolean allowed = (super.isRelevant(timeStep)) && (owner.armed);

        // A held target allows updates from step 4, no target from step 10, and a raised retarget
        // flag allows any step. Example: step 6 passes only with a target or with retarget set.
        return allowed && (owner.hasTarget ? (timeStep >= 4 || (owner.retarget)) : 
            (timeStep >= 10 || (owner.retarget)));
    }

    @Override
    public void writeB(BitOutputStream ap)
    {
        // force reset
        this.owner.retarget = false;

        // write state
        super.writeB(ap);

        // write current aim
        float x = owner.getVelocity().x;
        float y = owner.getVelocity().y;
        // Both components must lie strictly between -6 and 6 for the narrow range: (3, -2) uses
        // it, while (6, 0) takes the wide one.
        boolean target = ((-6f < x) && (x < 6.0f) && (-6.0f < y) && (y < 6.0f));

        ap.writeBoolean(target);

        if (target)
        {
            ap.writeRangedFloat(-6.0f, 6.0f, 5.0f, x);
            ap.writeRangedFloat(-6.0f, 6.0f, 5.0f, y);
        }
        else
        {
            ap.writeRangedFloat(-20.0f, 20.0f, 6.0f, x);
            ap.writeRangedFloat(-20.0f, 20.0f, 6.0f, y);
        }

        // write target if present
        ap.writeBoolean(owner.hasTarget);

        if (owner.hasTarget)
        {
            WireCodecs.writeBoundedPoint(ap, owner.targetPosition, owner.getWorld(), 50);
            ap.writeRangedFloat(-25.0f, 25.0f, 10.0f, owner.targetVelocity.x);
            ap.writeRangedFloat(-25.0f, 25.0f, 10.0f, owner.targetVelocity.y);
        }
    }

    /**
     * Any change to writeB's field order or ranges must be repeated here, or every later read is
     * misaligned.
     */
    @Override
    public void readB(BitInputStream cs)
    {
        // read shared data core
        super.readB(cs);

        // aim
        if (cs.readBoolean())
        {
            owner.getVelocity().x = cs.readScaled(-6.0f, 6.0f, 5.0f);
            owner.getVelocity().y = cs.readScaled(-6.0f, 6.0f, 5.0f);
        }
        else
        {
            owner.getVelocity().x = cs.readScaled(-20.0f, 20.0f, 6.0f);
            owner.getVelocity().y = cs.readScaled(-20.0f, 20.0f, 6.0f);
        }

        // read target if given
        owner.hasTarget = cs.readBoolean();

        // When the flag is false, targetPosition and targetVelocity keep their previous values.
        if (owner.hasTarget)
        {
            WireCodecs.readBoundedPoint(cs, owner.targetPosition, owner.getWorld(), 50);
            owner.targetVelocity.x = cs.readScaled(-25.0f, 25.0f, 10.0f);
            owner.targetVelocity.y = cs.readScaled(-25.0f, 25.0f, 10.0f);
        }
    }
}
