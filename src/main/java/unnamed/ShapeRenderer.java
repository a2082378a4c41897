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
        return super.isRelevant(shapeId) && shapeId >= 4;
    }

    /**
     * Read order must mirror write order exactly. The offset and limits are present only when
     * limited is true, so readState checks the same flag before reading them.
     */
    @Override
    public void writeA(BitOutputStream out)
    {
        super.writeA(out);
        // Angle is quantised into the range -15 to 30 with 10 as precision; readScaled below uses
        // the same arguments.
        out.writeRangedFloat(-15, 30, 10, owner2.angle);
        out.writeBoolean(owner2.limited);
        if (owner2.limited)
        {
            WireCodecs.writeBoundedPoint(out, owner2.offset, owner2.getBounds(), 50);
            // Both limits use the range -25 to 25, and low is written before high.
            out.writeRangedFloat(-25, 25, 10, owner2.limits.low);
            out.writeRangedFloat(-25, 25, 10, owner2.limits.high);
        }
        out.writeBoolean(owner2.locked);
    }

    @Override
    public void readA(BitInputStream input)
    {
        super.readA(input);
        owner2.angle = input.readScaled(-15, 30, 10);
        owner2.limited = input.readBoolean();
        if (owner2.limited)
        {
            WireCodecs.readBoundedPoint(input, owner2.offset, owner2.getBounds(), 50);
            owner2.limits.low = input.readScaled(-25, 25, 10);
            owner2.limits.high = input.readScaled(-25, 25, 10);
        }
        owner2.locked = input.readBoolean();
    }

}
