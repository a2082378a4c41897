/*
 * Implements a networked homing missile fired from a plane. initialize sets its forward speed, a
 * sideways drop offset, animation frames for the plane's team, sounds and, with better filtering,
 * afterburner effects. read and write carry the same state, so a remote copy runs initialize too.
 * Each update decays the drop offset and arms the missile after a short delay. The owning client
 * then picks the nearest target in a forward cone, the missile turns toward it a few degrees at a
 * time, and its speed is held in a fixed band. A hit queues an ActivateTask, and explode fires
 * AttackUtil's scaled attack at the missile's position.
 */
package unnamed;

import java.util.List;

public class HomingMissile extends Projectile {
    public HomingMissile(Game game) {
        super(game, SpriteFactory.missileAnimationPath(game), 45, RADIUS);
        setEffects(null, null, null);
    }
    
    @Override
    public void read(BitInputStream cs) {
        super.read(cs);
        Plane plane = (Plane) getGame().getHandle(cs, Plane.class).resolve(getGame());
        // Fields are read in the same order write writes them; the ranges cap velocity at ±25
        // and heading at ±180.
        WireCodecs.readBoundedPoint(cs, getPosition(), getGame().getWorld(), 50);
        getVelocity().x = cs.readScaled(-25.0f, 25.0f, 10.0f);
        getVelocity().y = cs.readScaled(-25.0f, 25.0f, 10.0f);
        setOrientation(cs.readScaled(-180.0f, 180.0f, 1.0f));
        // Running initialize here rebuilds sounds, frames and effects for the remote copy from the
        // received state.
        initialize(plane, getPosition(), null, getVelocity(), null, getOrientation());
    }
    
    @Override
    public void write(BitOutputStream ap) {
        super.write(ap);
        getGame().writeHandle(ap, getGame().getHandle(getSource()));
        WireCodecs.writeBoundedPoint(ap, getPosition(), getGame().getWorld(), 50);
        ap.writeRangedFloat(-25.0f, 25.0f, 10.0f, getVelocity().x);
        ap.writeRangedFloat(-25.0f, 25.0f, 10.0f, getVelocity().y);
        ap.writeRangedFloat(-180.0f, 180.0f, 1.0f, getOrientation());
    }
    
    @Override
    public void initialize(Plane plane, Vec2 v1, Vec2 v2, Vec2 velocity, Vec2 v4, float heading) {
        super.initialize(plane, v1, v2, velocity, v4, heading);
        // turnSpeed starts as the dot product of the velocity with the vector built from the
        // heading; update then steers it into its speed band.
        turnSpeed = getVelocity().dot(new Vec2(getOrientation()));
        WaveSound sound = getGame().getResources().getShader("powerup/homing_missile_fire.wav");
        loopSound = getGame().getRenderer().createSoundSourceMoving(sound, getPosition(), getVelocity());

        boolean isFlipped = plane.isFlipped();
        // A 6-unit kick, up or down depending on whether the plane is flipped, rotated into the
        // heading and added to the launch velocity. update scales it by 0.8 per update until
        // graceTimer ends, so 6 becomes 4.8, then 3.84.
        offset.set(0.0f, isFlipped ? 6.0f : -6.0f);
        offset.rotate(heading);
        getVelocity().addInPlace(offset);

        String path = "render/powerups/missile/" + plane.getBody2().getDisplayName() + ".animatedpoly";
        // Frames depend on the firing plane's team and scale. update cycles through them, so the
        // list must not be empty.
        frames = getGame().getResources().findAllClosestOfKind(plane.getScale(), path).getItems();
        frame = (SettingsHolder) frames.get(0);
        WaveSound launchSound = getGame().getResources().getShader("powerup/homing_missile_drop.wav");
        getGame().getRenderer().createSoundSourceMoving(launchSound, getPosition(), getVelocity()).play();
        // The afterburner sprite and smoke exist only in windowed mode with filtering above LOW.
        // Otherwise flame and afterburnerSprite stay null, which updateFlame's caller, collect and
        // explode all check.
        if (getGame().isWindowed() && getGame().getOptions().getDisplaySettings().getFiltering() != Priority.LOW) {
            afterburnerSprite = new SpriteEffect(getGame().getResources().getTexture("effects/afterburner/afterburner1.png"), this, new Vec2(-getBoundingRadius() - 2.0f, 0.0f), 180.0f);
            afterburnerSprite.setAlpha(0.48000002f);
            afterburnerSprite.getTimer().setInitial(afterburnerSprite.getTimer().getCurrent());
            flame = new SmokeParticles(this, getGame().getResources(), 1 + Math.round(SmokeParticles.DEFAULT_LIFETIME));
            flame.startSize *= 0.71999997f;
            flame.endSize *= 0.71999997f;
            getGame().getWorld().add(flame);
        }
    }
    
    @Override
    public void setSource(TeamMember teamMember) {
        super.setSource(teamMember);
        // Only the client that owns the source collides with this missile; other clients get no
        // collision flags.
        if (getGame().isLocalPlayer(getSource().getIndex()))
            setCollisionFlags(ShapeFlags.COLLIDE);
        else
            setCollisionFlags(0);
    }
    
    @Override
    protected void applyHitResult(Collision collision, Contact contact) {
        // The hit is not resolved here; an ActivateTask is queued on the server state.
        getGame().getServerState().enqueue(new ActivateTask(getGame(), this, this));
    }
    
    Vec2 targetPos = new Vec2();
    Vec2 targetVelocity = new Vec2();
    
    private Plane findTarget() {
        // Search radius squared: 65025 is 255 squared, the length of the debug cone lines drawn in
        // onValue. A candidate must also lie within 54 degrees of the heading, and the nearest
        // such plane wins.
        float smallestDistance = 65025.0f;
        Plane best = null;
        float heading = getOrientation();
        GameMode gameMode = getGame().getMode();
        for (Plane plane : getGame().getClientState().getUnits()) {
            // With isTargetsAll, any targetable plane counts; otherwise the game mode decides per
            // source.
            if (isTargetsAll() ? plane.isTargetable() : gameMode.canTargetEntity(getSource(), (LaserTarget) plane)) {
                float distance = getPosition().distanceSquared(plane.getPosition());
                if (distance < smallestDistance) {
                    float objectAngle = MathUtils.angleBetween(getPosition(), plane.getPosition());
                    float difference = MathUtils.wrapFloat(objectAngle - heading, -180.0f, 180.0f);
                    if (Math.abs(difference) < 54.0f) {
                        best = plane;
                        smallestDistance = distance;
                    }
                }
            }
        }
        return best;
    }
    
    @Override
    public void update() {
        // trail is created by getModel, so getModel must run before the first update.
        trail.advanceStep();
        super.update();
        // Between refreshes, the last known target position is moved forward by the target's
        // velocity, extrapolating its path.
        if (hasTarget)
            targetPos.addInPlace(targetVelocity);
        if (graceTimer > 0) {
            graceTimer--;
            if (graceTimer == 0)
                offset.setZero();
            else
                offset.scaleInPlace(0.8f);
        }
        // Targets are re-acquired only on the owning client, and only once TRACK is set on arming.
        if (getGame().isLocalPlayer(getSource().getIndex()) && (getCollisionFlags() & ShapeFlags.TRACK) != 0) {
            Plane target2 = findTarget();
            if (target2 == null) {
                hasTarget = false;
            } else {
                hasTarget = true;
                targetPos.set(target2.getPosition());
                targetVelocity.set(target2.getVelocity());
            }
        }
        if (hasTarget) {
            // Turns at most 6.1 degrees per update: a target 20 degrees off gives a 6.1-degree
            // turn, and one 3 degrees off gives exactly 3.
            float difference = MathUtils.wrapFloat(MathUtils.angleBetween(getPosition(), targetPos) - getOrientation(), -180.0f, 180.0f);
            float move = MathUtils.clamp(difference, -6.1f, 6.1f);
            setOrientation(getOrientation() + move);
            // targeting stays true after the target is lost, so the countdown to visibility keeps
            // running.
            targeting = true;
        }
        if (targeting) {
            lifeTimer--;
            if (lifeTimer == 0)
                setVisible(true);
        }
        // Arms once the missile has moved longer than TURN_RATE. The loop sound starts only on the
        // first arming update.
        if (getMovement().getElapsed() > TURN_RATE.getValue()) {
            if (!armed)
                loopSound.play();
            armed = true;
            if (getGame().isLocalPlayer(getSource().getIndex()))
                setCollisionFlags(ShapeFlags.COLLIDE | ShapeFlags.TRACK);
            else
                setCollisionFlags(0);
        }
        // Speed control once armed: below 15 the speed gains 0.555 per update, from 15 to 15.75 it
        // holds, and above that it loses 0.0555. Example: 14.8 rises to 15.355 and then holds.
        float acceleration = 0.0f;
        if (!armed)
            acceleration = 0.0f;
        else if (turnSpeed > 15.749999f)
            acceleration = -0.1f;
        else if (turnSpeed > 15.0f)
            acceleration = 0.0f;
        else
            acceleration = 1.0f;
        turnSpeed += 0.555f * acceleration;
        float heading = getOrientation();
        // Velocity is rebuilt from heading and speed on every update, so only the decaying offset
        // adds a sideways part.
        getVelocity().set(turnSpeed * MathUtils.cosDegrees(heading), turnSpeed * MathUtils.sinDegrees(heading));
        getVelocity().addInPlace(offset);
        loopSound.setPosition(getPosition());
        loopSound.setDirection(getVelocity());
        // frameIndex keeps growing, and the modulo wraps it onto the frame list.
        frame = (SettingsHolder) frames.get(frameIndex++ % frames.size());
        if (flame != null && isVisible() && armed)
            updateFlame();
    }

    private void updateFlame() {
        Vec2 position = getPosition();
        float heading = getOrientation();
        float directionX = MathUtils.cosDegrees(heading);
        float directionY = MathUtils.sinDegrees(heading);
        // Particles start 12 units beyond the bounding radius behind the missile. They move with
        // it plus a random jitter of up to 0.8, scaled by the heading components.
        float offset = getBoundingRadius() + 12.0f;
        float x = position.x - directionX * offset;
        float y = position.y - directionY * offset;
        Vec2 velocity = getVelocity();
        float rand = 0.8f;
        float randomX = MathUtils.randomFloatRange(-rand, rand);
        float velocityX = velocity.x + directionY * randomX;
        float velocityY = velocity.y + directionX * randomX;
        flame.emit(x, y, velocityX, velocityY);
    }
    
    @Override
    public void drawSprite(float f) {
        frame.getSettings().getStyle().draw();
    }
    
    @Override
    public void collect(IntRect rect, UpdateCallback spatial) {
        super.collect(rect, spatial);
        // The afterburner is queued only while armed and within 20 units of the queried rectangle.
        if (armed && afterburnerSprite != null && rect.intersectsCircle(getPosition().x, getPosition().y, 20.0f))
            spatial.onUpdate(afterburnerSprite, LayerIds.getMinorLayer8(8, null));
    }
    
    @Override
    public void onValue(float f) {
        super.onValue(f);
        if (Colors.debugMode) {
            GlDraw.setColorRgba(1.0f, 0.1f, 0.1f, 0.5f);
            GlDraw.pushMatrix();
            GlDraw.translate(getPosition());
            GlDraw.rotate(getOrientation());
            // Draws findTarget's search cone, 255 units long: rotate out to +54 degrees, then back
            // 108 degrees to reach -54.
            GlDraw.rotate(54.0f);
            GlDraw.drawLine(0.0f, 0.0f, 255.0f, 0.0f);
            GlDraw.rotate(-108.0f);
            GlDraw.drawLine(0.0f, 0.0f, 255.0f, 0.0f);
            GlDraw.popMatrix();
        }
    }
    
    @Override
    public void computeBoundingRadius() {
        // This override detonates the missile instead of computing a radius.
        explode();
    }
    
    private void explode() {
        // flame is null when the afterburner effects were not created.
        if (flame != null)
            flame.clear();
        AttackUtil.fireAtTargetScaled(getGame(), getSource(), getPosition(), 75, 70, 1.4f, 1.0f, isTargetsAll());
        if (loopSound != null)
            loopSound.beginFadeOut();
        WaveSound sound = getGame().getResources().getShader("powerup/homing_missile_explosion.wav");
        getGame().getRenderer().createSoundSourceAt(sound, getPosition()).play();
    }
    
    @Override
    public ChainedHandler getModel() {
        trail = new SliderFieldEditor(this, this);
        return trail;
    }

    /**
     * Seven seconds in frames, passed to Projectile's constructor.
     */
    private static final Duration RADIUS = TimeUnits.framesFromSeconds(7.0f);
    private static final Duration TURN_RATE = TimeUnits.framesFromSeconds(0.25f);
    private List frames;
    private SettingsHolder frame;
    private int frameIndex;
    private boolean armed;
    private boolean targeting;
    private static final Duration ACCELERATION = TimeUnits.framesFromSeconds(0.75f);
    /**
     * Counts updates once targeting starts; at zero the missile becomes visible.
     */
    private int lifeTimer = (int) ACCELERATION.getValue();
    private static final int HOMING_DELAY = (int) TimeUnits.framesFromSeconds(0.38f).getValue();
    /**
     * graceTimer counts this many updates before the drop offset is cleared.
     */
    private int graceTimer = HOMING_DELAY;
    private Vec2 offset = new Vec2();
    private AimingBehavior trail;
    float turnSpeed;
    private AudioSource loopSound;
    private SmokeParticles flame;
    private SpriteEffect afterburnerSprite;
    boolean hasTarget;
}
