/*
 * Runs a timed, energy-costing launch of a projectile from a plane and keeps it in step over the
 * network. The Delay and the owner's energy together gate isFinished. tick calls updateMotion,
 * which builds a new projectile from the owner's live pose when the owner is player-controlled, or
 * else replays the pose and item that loadState read. Then onStart runs, and finish restarts the
 * timer and charges the range as energy. saveState and loadState write and read the same fields in
 * the same order, so they must change together. Subclasses supply createAction and may override
 * computeDistance, onStart and the offset limits.
 */
package unnamed;

import java.io.IOException;

public abstract class AbstractMovement
    implements Effect
{
    private final Game game;
    private final Plane owner;
    private final Vec2 origin;
    private Delay timer;
    private float range;
    private VelocityInheritance motionMode;
    private float scale;
    private String label = "?";
    /**
     * Pose that updateMotion captures for a player-controlled owner and that saveState sends; on
     * other peers loadState fills it before updateMotion replays it.
     */
    private Vec2 currentPosition = new Vec2();
    private Vec2 targetPosition = new Vec2();
    private float angle;
    /**
     * Command holding the created projectile; updateMotion replays it when the owner is not
     * player-controlled, so loadState must have set it first.
     */
    private AttachItemCommand view;

    public AbstractMovement(Game game, Plane owner, Vec2 origin, Duration duration, float range, VelocityInheritance motionMode, float scale)
    {
        this.game = game;
        this.owner = owner;
        this.origin = origin;
        this.timer = new Delay(duration);
        // The delay starts expired, so the first isFinished check depends only on the owner's
        // energy.
        this.timer.expire();
        this.range = range;
        this.motionMode = motionMode;
        this.scale = scale;
    }

    public Game getGame()
    {
        return this.game;
    }

    public void update() {
        this.timer.tick();
    }

    /**
     * Finished only when the delay has run out and the owner has at least the range in energy.
     */
    @Override
	public boolean isFinished()
    {
        if ((this.timer.isExpired()) && (this.owner.getEnergy() >= getRange()))
            return true;
        return false;
    }

    public String getLabel()
    {
        return this.label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public Vec2 getOrigin()
    {
        return this.origin;
    }

    public Delay getTimer()
    {
        return this.timer;
    }

    public float getRange()
    {
        return this.range;
    }

    public void setRange(float range)
    {
        this.range = range;
    }

    public VelocityInheritance getMotionMode()
    {
        return this.motionMode;
    }

    public float getScale()
    {
        return this.scale;
    }

    public void setTimer(Delay timer)
    {
        this.timer = timer;
    }

    public void tick() {
        updateMotion();
    }

    public void loadState(BitInputStream in)
    {
        // Reads in exactly the order saveState writes: the position bounded by the world with 50
        // as the codec argument, the target only when the motion mode is not INDEPENDENT, the
        // angle quantised over -180..180 with argument 2.8, then a fresh AttachItemCommand.
        WireCodecs.readBoundedPoint(in, this.currentPosition, getGame().getWorld(), 50);

        if (getMotionMode() != VelocityInheritance.INDEPENDENT) {
            WireCodecs.readRange(in, getMinOffset(), getMaxOffset(), 10.0F, this.targetPosition);
        }

        this.angle = in.readScaled(-180.0F, 180.0F, 2.8F);
        this.view = new AttachItemCommand(getGame());
        this.view.read(in);
    }

    public void saveState(BitOutputStream out)
        throws IOException
    {
        WireCodecs.writeBoundedPoint(out, this.currentPosition, getGame().getWorld(), 50);

        // Skipping the target for INDEPENDENT has to match the same test in loadState, or the
        // reader falls out of step with the stream.
        if (getMotionMode() != VelocityInheritance.INDEPENDENT) {
            WireCodecs.writeRange(out, getMinOffset(), getMaxOffset(), 10.0F, this.targetPosition);
        }

        out.writeRangedFloat(-180.0F, 180.0F, 2.8F, this.angle);
        this.view.write(out);
    }

    /**
     * Offset bounds passed to the target codec in both loadState and saveState; an override
     * changes the wire range at both ends.
     */
    public float getMinOffset()
    {
        return -25.0F;
    }

    public float getMaxOffset()
    {
        return 25.0F;
    }

    /**
     * The default returns its third argument unchanged. updateMotion passes the pose angle here
     * and uses the result both as the angle for computeOffset and as the last argument of
     * initialize.
     */
    protected float computeDistance(Vec2 from, Vec2 to, float distance)
    {
        return distance;
    }

    /**
     * Builds a vector of length speed at angle degrees, then adds the inherited origin velocity by
     * mode. RELATIVE adds all of it. RELATIVE_ALONG_DIRECTION adds only its projection on the
     * launch direction: angle 0, speed 10, origin (4,5) gives (14,0). The last mode first removes
     * a backward projection: angle 0, speed 10, origin (-3,2) gives (10,2).
     */
    private static void applyOffset(Vec2 origin, float angle, VelocityInheritance inheritance, float speed, Vec2 out)
    {
        out.set(MathUtils.cosDegrees(angle) * speed, MathUtils.sinDegrees(angle) * speed);
        switch (inheritance)
        {
            case INDEPENDENT:
                break;
            case RELATIVE:
                out.addInPlace(origin);
                break;
            case RELATIVE_ALONG_DIRECTION:
                Vec2 dir = new Vec2(MathUtils.cosDegrees(angle), MathUtils.sinDegrees(angle));
                dir.scaleInPlace(origin.dot(dir));
                out.addInPlace(dir);
                break;
            case RELATIVE_EXCEPT_ALONG_DIRECTION_IF_SLOWER:
                Vec2 dir2 = new Vec2(MathUtils.cosDegrees(angle), MathUtils.sinDegrees(angle));
                float dot = origin.dot(dir2);
                if (dot < 0.0F) {
                    dir2.scaleInPlace(dot);
                    out.subtractInPlace(dir2);
                }
                out.addInPlace(origin);
                break;
            default:
                throw new UnsupportedOperationException();
        }
    }

    protected Vec2 computeOffset(Vec2 origin, float angle, VelocityInheritance inheritance, float speed)
    {
        Vec2 out = new Vec2();
        applyOffset(origin, angle, inheritance, speed, out);
        return out;
    }

    /**
     * Copies offset into out, rotates it by angle and adds origin, so an offset given in the
     * owner's frame lands at the owner's position.
     */
    public static void rotateAround(Vec2 origin, float angle, Vec2 offset, Vec2 out)
    {
        out.set(offset);
        out.rotate(angle);
        out.addInPlace(origin);
    }

    public static Vec2 rotated(Vec2 origin, float angle, Vec2 offset)
    {
        Vec2 out = new Vec2();
        rotateAround(origin, angle, offset, out);
        return out;
    }

    protected Plane getOwner()
    {
        return this.owner;
    }

    protected Vec2 getOwnerPosition()
    {
        return this.owner.getPosition();
    }

    protected Vec2 getOwnerOffset()
    {
        return this.owner.getVelocity();
    }

    protected float getOwnerAngle()
    {
        return this.owner.getOrientation();
    }

    /**
     * Uses the owner's live pose, not the captured fields; the owner's angle goes through
     * computeDistance before it becomes computeOffset's angle.
     */
    public final Vec2 computeTarget()
    {
        Vec2 ownerPosition = getOwnerPosition();
        Vec2 ownerOffset = getOwnerOffset();

        return computeOffset(ownerOffset, computeDistance(ownerPosition, ownerOffset, getOwnerAngle()), getMotionMode(), getScale());
    }

    public void updateMotion()
    {
        Projectile projectile;

        // A player-controlled owner creates the projectile locally and snapshots its pose;
        // otherwise the item and pose come from the last loadState.
        if (this.owner.isPlayerControlled())
        {
            projectile = createAction();
            // The new command wraps the projectile so that a later saveState can send it.
            this.view = new AttachItemCommand(getGame(), projectile);
            this.view.execute();
            this.currentPosition = new Vec2(getOwnerPosition());
            this.targetPosition = new Vec2(getOwnerOffset());
            this.angle = getOwnerAngle();
            float distance = computeDistance(this.currentPosition, this.targetPosition, this.angle);
            Vec2 rotatedOrigin = rotated(this.currentPosition, this.angle, this.origin);
            Vec2 offset = computeOffset(this.targetPosition, distance, getMotionMode(), getScale());
            projectile.initialize(this.owner, rotatedOrigin, null, offset, null, distance);
        }
        else
        {
            this.view.execute();
            projectile = (Projectile)this.view.getItem();
            float distance = computeDistance(this.currentPosition, this.targetPosition, this.angle);
            Vec2 rotatedOrigin = rotated(this.currentPosition, this.angle, this.origin);
            Vec2 offset = computeOffset(this.targetPosition, distance, getMotionMode(), getScale());
            projectile.initialize(this.owner, rotatedOrigin, null, offset, null, distance);
        }

        // Both branches end here: onStart sees the initialised projectile, then finish restarts
        // the delay and charges energy.
        onStart(projectile);
        finish();
    }

    /**
     * Restarts the delay and takes the range from the owner's energy.
     */
    public void finish() {
        this.timer.reset();
        this.owner.adjustEnergy(-getRange());
    }

    /**
     * Hook for subclasses; the default does nothing.
     */
    public void onStart(Projectile projectile) {}

    public abstract Projectile createAction();
}
