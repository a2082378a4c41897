/*
 * Network state for a BomberBomb: writeA appends the bomb's speed, target flag, target position
 * and velocity, and lost-target flag after the base fields, and readA reads them back into the
 * bomb in the same order. Target position and velocity are only on the wire when hasTarget is
 * true, so the reader learns from that flag whether to expect them.
 */
package unnamed;

class ShapeRenderer extends AimingBehavior
{
    final BomberBomb owner2;

    public ShapeRenderer(BomberBomb launcher, Projectile target)
    {
        super(target);
        owner2 = launcher;
    }

    @Override
    public boolean isReusable()
    {
        return false;
    }

    @Override
    public boolean isRelevant(int shapeId)
    {
        // Narrows the base relevance to shape ids 4 and above.
        return super.isRelevant(shapeId) && shapeId >= 4;
    }

    @Override
    public void writeA(BitOutputStream out)
    {
        super.writeA(out);
        out.writeRangedFloat(-15, 30, 10, owner2.speed);
        out.writeBoolean(owner2.hasTarget);
        if (owner2.hasTarget)
        {
            WireCodecs.writeBoundedPoint(out, owner2.targetPosition, owner2.getWorld(), 50);
            out.writeRangedFloat(-25, 25, 10, owner2.targetVelocity.x);
            out.writeRangedFloat(-25, 25, 10, owner2.targetVelocity.y);
        }
        out.writeBoolean(owner2.lostTarget);
    }

    @Override
    public void readA(BitInputStream input)
    {
        super.readA(input);
        owner2.speed = input.readScaled(-15, 30, 10);
        owner2.hasTarget = input.readBoolean();
        if (owner2.hasTarget)
        {
            WireCodecs.readBoundedPoint(input, owner2.targetPosition, owner2.getWorld(), 50);
            owner2.targetVelocity.x = input.readScaled(-25, 25, 10);
            owner2.targetVelocity.y = input.readScaled(-25, 25, 10);
        }
        owner2.lostTarget = input.readBoolean();
    }

}
