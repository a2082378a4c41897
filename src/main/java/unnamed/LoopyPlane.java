/*
 * Defines the Loopy plane: its flight tuning, its hitbox outline, weapon choice from loadout
 * flags, and a target searcher that finds the nearest enemy. Each update runs the base plane
 * logic, steps the searcher while the plane is alive, and then recomputes a trail offset from
 * heading and scale. That offset object is shared with one of the secondary weapons. When a
 * player-controlled plane has a live target, collect queues an extra aim drawing on its own layer.
 */
package unnamed;

public class LoopyPlane extends Plane {

    private static final Vec2 TRAIL_OFFSET = new Vec2(7, -4);
    /**
     * Per-instance copy of TRAIL_OFFSET that restorePosition rewrites in place each update; the
     * same object is handed to BombTargetTool, so the object itself must not be replaced.
     */
    Vec2 trailOffset = new Vec2(TRAIL_OFFSET);

    private static final Vec2 SIDE_OFFSET = new Vec2(10, -15);
    private static final Vec2 FRONT_OFFSET = new Vec2(2, 5);
    ImageRegion crosshair;

    public LoopyPlane(Game game) {
        super(game);

        setDisplayName(PlaneType.LOOPY.displayName);
        setCallsign(PlaneType.LOOPY.description);

        this.setBankLimit(42);
        this.setLeftOffset(SIDE_OFFSET);
        this.setRightOffset(FRONT_OFFSET);
        this.setTurnAccel(0.9f);
        this.setMaxTurn(8.4f);
        this.setBaseSpeed(10.947f);
        this.setLiftRate(0.98f);
        this.setMaxHealth(190);
        this.setPowerScale(0.48f);
        this.setDamageCapacity(20);
        this.setTurnTuning(90, 0.26f);
        this.crosshair = this.getGame().getResources().getTexture("planes/loopy/crosshair.png");

        // The static HITBOX_POINTS and TRAIL_SCALE are already initialized here, because static
        // fields are set when the class loads, before any constructor runs.
        this.gunModule = new TargetSearcher(this, HITBOX_POINTS, TRAIL_SCALE, false);
    }

    public static final Vec2[] HITBOX_POINTS = Vec2.fromFloats(
        173, 62, 20, 9, 20, -9, 173, -62, 308, -62,
        478, -15, 568, -15, 568, 15, 478, 15, 308, 62
    );

    private static final Duration TRAIL_SCALE = TimeUnits.framesFromSeconds(0.1f);
    private TargetSearcher gunModule;

    @Override
    public void update() {

        super.update();

        if (this.isAlive()) {
            // Dead planes stop searching, but the trail offset below is still refreshed every
            // frame.
            this.gunModule.update();
        }

        this.restorePosition();
    }

    @Override
    public void setLoadout(Selection items) {
        super.setLoadout(items);

        // Each slot picks one of two weapons from the loadout flags, checked after
        // super.setLoadout has applied the selection.
        if (hasFlag(Catalog.ALTERNATE_PRIMARY)) {
            this.setPrimaryWeapon(new TwinWingRig(this, this.getGame()));
        }
        else {
            this.setPrimaryWeapon(new TrackingMissiles(this, this.getGame()));
        }

        if (hasFlag(Catalog.ALTERNATE_SECONDARY)) {
            this.setSecondaryWeapon(new BombTargetTool(this, this.trailOffset));
        }
        else {
            this.setSecondaryWeapon(new EmpWeapon(this, this.getGame()));
        }
    }

    /**
     * Only the vertical part follows heading: at scale 1, heading 0 gives (7, -4), heading 90
     * gives (7, 0) and heading 180 gives (7, 4), mirroring the offset when the plane flies the
     * other way.
     */
    private void restorePosition() {

        float scale = this.getScale();
        float cosine = MathUtils.cosDegrees(this.getHeading());

        this.trailOffset.y = TRAIL_OFFSET.y * cosine * scale;
        this.trailOffset.x = TRAIL_OFFSET.x * scale;
    }

    /**
     * Check if the plane is actively tracking.
     * @return True if has valid target, false otherwise.
     */
    public boolean isTrackingTarget() {

        // A null nearest plane means nothing is tracked; the target must also still be alive, so a
        // kill ends tracking on the next check.
        Plane target = this.syncPosition();
        return this.isAlive() && target != null && target.isAlive();
    }

    /**
     * Returns whatever the searcher last found, which may be null; it moves nothing.
     */
    public Plane syncPosition() {
        return this.gunModule.getNearest();
    }
    public static final Duration BULLET_SCALE = TimeUnits.framesFromSeconds(1.25f);
    public static final VelocityInheritance BULLET_BLEND = VelocityInheritance.RELATIVE_EXCEPT_ALONG_DIRECTION_IF_SLOWER;
    /**
     * Frame counts are rounded to whole ints, so fractional frames are lost.
     */
    public static final int BULLET_WIDTH = Math.round(TimeUnits.framesFromSeconds(2.0f).getValue());
    public static final int BULLET_LENGTH = Math.round(TimeUnits.framesFromSeconds(3.5f).getValue());
    public static final Duration SPREAD_SCALE = TimeUnits.framesFromSeconds(0.87f);
    public static final VelocityInheritance SPREAD_BLEND = VelocityInheritance.RELATIVE_EXCEPT_ALONG_DIRECTION_IF_SLOWER;
    public static final int SPREAD_WIDTH = Math.round(TimeUnits.framesFromSeconds(3.0f).getValue());
    public static final Duration SPREAD_LENGTH = TimeUnits.framesFromSeconds(0.25f);
    private static final int AIM_MODE = LayerIds.getMinorLayer8(3, null);
    private FloatCallback aimListener = new DrawLoopListener(this);

    @Override
    public void onValue(float delta) {
        super.onValue(delta);

    }

    @Override
    public void collect(IntRect v, UpdateCallback acceptor) {
        super.collect(v, acceptor);

        // The aim overlay is queued only for the local player's plane and only while
        // isTrackingTarget holds, so AI planes never add this draw.
        if (this.isPlayerControlled() && this.isTrackingTarget()) {
            acceptor.onUpdate(this.aimListener, AIM_MODE);
        }
    }
}
