/*
 * Drives a mine-like projectile. After a short arming delay it turns toward a 90-degree heading
 * and hovers. Once armed, the locally owned, unboosted instance searches for a targetable plane in
 * reach, then turns and speeds toward it while a rope trail follows. Each update runs the
 * behavior, picks steering or patrol, advances the pulse and blink timers, calls the superclass
 * update and drives the rope head toward the new position. Rendering is split between drawSprite
 * and onValue, animations and the loop sound exist only on clients, and the blast is applied in
 * explode through computeBoundingRadius.
 */
package unnamed;

public class SeekController extends Projectile {
    /**
     * Base lifetime passed to the superclass; boosted mines get two more seconds in initialize.
     */
    private static final Duration fuseDelay = TimeUnits.framesFromSeconds(4.8f);
    /**
     * Set by getModel and updated first in every update, so getModel must have run before the
     * first update.
     */
    private AimSliderState behavior;
    private Viewport fireAnimation;
    private Viewport mineAnimation;
    private static final float[] trailWidths = {100, 5, 5, 5, 100};
    private static final Duration trailSpacing = TimeUnits.framesFromSeconds(2.0f);
    private RopeSimulation trail;
    /**
     * x position from the previous tick; a jump of more than 100 units between ticks rebuilds the
     * rope through resetTrail.
     */
    private float lastX;

    /**
     * Oscillates between -10 and 10 over trailSpacing and supplies the hover bob applied in
     * patrol.
     */
    private Modifier hoverSpring = new OscillatingValue(0.0f, -10, 10, trailSpacing);

    /**
     * Length of one tracking-pulse cycle in whole frames; pulseCounter runs from 1 up to this
     * value and then wraps to 0, where 0 means no pulse.
     */
    private static final int pulsePeriod = Math.round(TimeUnits.framesFromSeconds(1.7f).getValue());
    private int pulseCounter;

    boolean armed;
    /**
     * Frames spent slowing down before the mine arms, counted down through armTimer in patrol.
     */
    private static final int armDelay = Math
            .round(TimeUnits.framesFromSeconds(0.30f).getValue());
    private int armTimer = armDelay;
    private int idleTicks;

    private Plane target;
    boolean hasTarget;
    /**
     * Last known target position and velocity, held in this mine's own vectors; while armed the
     * position is advanced by the velocity every tick, so instances that never call findTarget
     * still move their aim point.
     */
    final Vec2 targetPosition = new Vec2();
    final Vec2 targetVelocity = new Vec2();
    /**
     * Flags a target change, set by findTarget or by a repeat setSource call.
     */
    boolean retarget;

    /**
     * Blink timing in frames: the lit phase lasts blinkMinInterval, the dark phase up to
     * blinkMaxInterval scaled by the movement value.
     */
    private static final float blinkMaxInterval = TimeUnits.framesFromSeconds(1.0f).getValue();
    private static final float blinkMinInterval = TimeUnits.framesFromSeconds(0.1f).getValue();

    private float blinkTimer = blinkMaxInterval;
    private boolean blinkOn;
    private boolean wasTracking;
    /**
     * False until the first setSource call, so only later calls drop the current target.
     */
    private boolean activated;
    /**
     * Default source so that beginFadeOut and dispose work on non-client instances, where no loop
     * sound is created.
     */
    private AudioSource trackSound = OpenALSourceBinding.DEFAULT;
    private boolean enhanced;
    private boolean boosted;

    public SeekController(Game game) {
        super(game, "planes/explodet/mine.poly", 30, fuseDelay);
        setEffects("planes/explodet/mine_fire.wav", null, null);

        trail = new RopeSimulation(game.getResources().getTexture("planes/explodet/link.png"),
                trailWidths, 20.0F, 30.0F);
    }

    @Override
    public void initialize(Plane plane, Vec2 position, Vec2 velocity, Vec2 velocity2, Vec2 angle,
            float orientation) {
        // The mine faces opposite the launch orientation.
        super.initialize(plane, position, velocity, velocity2, angle, orientation + 180.0F);

        enhanced = false;
        // A boosted plane gives the mine damage 15 and a lifetime of fuseDelay plus two seconds.
        boosted = (plane.hasFlag(Catalog.BOOSTED));
        if (boosted) {
            setDamage(15);
            getMovement().reset(
                    new Duration(fuseDelay.getValue() + TimeUnits.framesFromSeconds(2.0f).getValue()));
        }

        // Rope segment length follows the plane's scale, for example scale 1.5 gives 30 units.
        float scale = 20.0F * plane.getScale();
        trail.setSegmentLength(scale);

        // Halves the caller's vector in place, and every rope point then starts with that
        // velocity.
        velocity2.scaleInPlace(0.5f);
        Vec2[] points = trail.getPoints();
        Vec2[] velocities = trail.getVelocities();
        Vec2 step = new Vec2(plane.getOrientation());
        // Points are laid out from the spawn position along the plane's heading, one segment
        // apart, so point 0 sits at the spawn.
        for (int i = 0; i < points.length; i++) {
            float segment = trail.getSegmentLength() * i;
            points[i].set(position.x + step.x * segment, position.y + step.y * segment);
            velocities[i].set(velocity2);
        }

        this.lastX = getPosition().x;

        // Animations and the loop sound are client-only; the drone art is picked for the plane's
        // scale and the mine art for scale2, which is 1.2 times larger when boosted.
        if (getGame().isClient()) {
            float scale2 = plane.getScale();
            if (boosted) {
                scale2 *= 1.2f;
            }

            String droneName = "render/planes/explodet/drone/" + plane.getBody2().getDisplayName()
                    + ".animatedpoly";
            this.fireAnimation = getGame().getResources()
                    .findAllClosestOfKind(plane.getScale(), droneName).first().getSettings().getStyle();

            String mineName = "render/planes/explodet/mine/" + plane.getBody2().getDisplayName()
                    + ".animatedpoly";
            this.mineAnimation = getGame().getResources()
                    .findAllClosestOfKind(scale2, mineName).first().getSettings().getStyle();

            WaveSound loopSound = getGame().getResources().getShader("planes/explodet/mine_loop.wav");
            trackSound = getGame().getRenderer()
                    .createSoundSourceMoving(loopSound, getPosition(), getVelocity());
            // The loop starts here, and update then turns it on or off with setPlaying according
            // to tracking.
            trackSound.setLooping(true);
            trackSound.setVolume(0.8F);
            trackSound.play();
        }
    }

    @Override
    public void setSource(TeamMember source) {
        super.setSource(source);
        // Collision flags are cleared on every instance whose source is not the local player.
        if (!getGame().isLocalPlayer(getSource().getIndex())) {
            setCollisionFlags(0);
        }
        // The first call only marks activation; each later call drops the target and flags a
        // retarget.
        if (this.activated) {
            this.target = null;
            this.hasTarget = false;
            this.retarget = true;
        }
        this.activated = true;
    }

    @Override
    protected void applyHitResult(Collision collision, Contact contact) {
        // A hit is not resolved here; instead an ActivateTask for this mine is queued on the
        // server state.
        getGame().getServerState().enqueue(new ActivateTask(getGame(), this, this));
    }

    private void findTarget() {
        Plane previousTarget = this.target;

        GameMode gm = getGame().getMode();
        for (Plane plane : getGame().getClientState().getUnits()) {
            // Reach grows with unit size: a bounding radius of 13 gives 70 units, compared squared
            // to avoid a square root.
            float reach = 57.0F + plane.getBody().getBoundingRadius();
            float reachSq = reach * reach;
            if (gm.canTargetEntity(getSource(), (LaserTarget) plane)) {
                float distSq = getPosition().distanceSquared(plane.getPosition());
                // Every unit in reach overwrites target, so the last match in iteration order is
                // kept; if none match, the previous target stays.
                if (distSq < reachSq) {
                    this.target = plane;
                    float closestDistance = distSq;
                }
            }
        }

        // A held target is dropped once it is dead or farther than 170 units, a wider limit than
        // the acquisition reach.
        if ((this.target != null) && ((this.target.isDead()) || (getPosition().distanceSquared(
                this.target.getPosition()) > (170.0f * 170.0f)))) {
            this.target = null;
        }
        if (this.target != previousTarget) {
            this.retarget = true;
        }
        this.hasTarget = (this.target != null);
        // Copies position and velocity into this mine's own vectors, which update then
        // extrapolates.
        if (this.hasTarget) {
            this.targetPosition.set(this.target.getPosition());
            this.targetVelocity.set(this.target.getVelocity());
        }
    }

    private void steerToTarget() {
        // Speed is the velocity's component along the heading; below 6 it gains 0.115 per tick.
        float speed = getVelocity().x * MathUtils.cosDegrees(getOrientation())
                + getVelocity().y * MathUtils.sinDegrees(getOrientation());
        if (speed < 6.0f) {
            speed += 0.115f;
        }

        float angleTo = MathUtils.angleBetween(getPosition(), this.targetPosition);
        // The heading error is wrapped into -180..180 and clamped to 8 degrees a tick; for
        // example, a target at 350 with heading 10 gives -20, so the mine turns -8 to 2.
        float turn = MathUtils
                .clamp(
                        MathUtils.wrapFloat(angleTo - getOrientation(), -180.0F,
                                180.0F), -8.0f, 8.0f);
        float newAngle = getOrientation() + turn;
        setOrientation(newAngle);
        // Velocity is rebuilt entirely along the new heading, which drops any sideways drift.
        setVelocity(speed * MathUtils.cosDegrees(newAngle),
                speed * MathUtils.sinDegrees(newAngle));
    }

    private void patrol() {
        // Before arming, velocity loses 17% a tick while armTimer counts down; once armed it loses
        // 5% a tick.
        if (!this.armed) {
            getVelocity().scaleInPlace(0.83f);
            this.armTimer -= 1;
            if (this.armTimer <= 0) {
                this.armed = true;
            }
        } else {
            getVelocity().scaleInPlace(0.95f);
        }

        // Turns toward a heading of 90 degrees at up to 4 degrees a tick.
        float turnError = MathUtils.wrapFloat(90.0F - getOrientation(), -180.0F, 180.0F);
        float turn = MathUtils.clamp(turnError, -4.0f, 4.0f);
        setOrientation(getOrientation() + turn);

        // The bob applies only when within 2 degrees of that heading and slow (speed squared under
        // 2); the spring value read before end() is taken off y and the one read after is added.
        if ((Math.abs(turnError) < 2.0f) && (getVelocity().lengthSquared() < 2.0f)) {
            getPosition().y -= this.hoverSpring.step(0.0F);
            this.hoverSpring.end();
            getPosition().y += this.hoverSpring.step(0.0F);
        } else {
            this.hoverSpring.begin();
        }
    }

    @Override
    public void update() {
        this.behavior.update();
        // Target search runs only on the local source's instance and never for boosted mines;
        // other instances only extrapolate targetPosition.
        if (this.armed) {
            this.targetPosition.addInPlace(this.targetVelocity);
            if ((getGame().isLocalPlayer(getSource().getIndex())) && (!this.boosted)) {
                findTarget();
            }
        }

        if (this.hasTarget) {
            this.idleTicks = 0;
            steerToTarget();
        } else {
            this.idleTicks += 1;
            patrol();
        }

        updateArming();
        updateBlink();
        // The superclass update runs after steering and timers and before the trail code, which
        // reads the position afterwards.
        super.update();

        if (Math.abs(getPosition().x - this.lastX) > 100.0f) {
            resetTrail();
        }
        this.lastX = getPosition().x;

        Vec2 ropeStart = this.trail.getPoints()[0];
        Vec2 position = getPosition();
        // The rope head's velocity is set to the gap between the head and the mine, driving point
        // 0 toward the mine before simulate.
        this.trail.getVelocities()[0].set(position.x - ropeStart.x, position.y - ropeStart.y);
        this.trail.simulate();

        if (getGame().isClient()) {
            // A one-shot track sound plays on the tick tracking starts; while tracking, the loop
            // sound follows the mine, and setPlaying switches it off otherwise.
            if (this.hasTarget && !this.wasTracking) {
                WaveSound trackLoop = getGame().getResources().getShader("planes/explodet/mine_track.wav");
                getGame().getRenderer().createSoundSourceAt(trackLoop, getPosition())
                        .play();
            } else if (!this.hasTarget) {
            }
            if (this.hasTarget) {
                this.trackSound.setPosition(getPosition());
                this.trackSound.setDirection(getVelocity());
            }
            this.trackSound.setPlaying(this.hasTarget);
        }
        // Kept for edge detection on the next tick.
        this.wasTracking = this.hasTarget;
    }

    private void updateArming() {
        // A cycle starts only while the mine is armed, untargeted and unboosted; once started it
        // runs to pulsePeriod and wraps to 0, even if a target appears.
        if (this.pulseCounter == 0) {
            if ((!this.hasTarget) && (this.armed) && (!this.boosted)) {
                this.pulseCounter += 1;
            }
        } else {
            this.pulseCounter += 1;
            if (this.pulseCounter == pulsePeriod) {
                this.pulseCounter = 0;
            }
        }
    }

    private void updateBlink() {
        this.blinkTimer -= 1.0f;
        if (this.blinkTimer < 0.0F) {
            this.blinkOn = (!this.blinkOn);
            if (this.blinkOn) {
                this.blinkTimer = blinkMinInterval;
            } else {
                // The dark phase scales with getMovement().getCurrent() minus 0.15: 0.65 gives
                // half of blinkMaxInterval, and 0.15 or below gives 0, so the light toggles again
                // on the next tick.
                this.blinkTimer = MathUtils.max(0.0f, getMovement().getCurrent() - 0.15f)
                        * blinkMaxInterval;
            }
        }
    }

    /**
     * Stacks the rope at decreasing y straight from the mine, one segment apart, with every point
     * moving at the mine's velocity.
     */
    private void resetTrail() {
        Vec2[] points = this.trail.getPoints();
        Vec2[] velocities = this.trail.getVelocities();
        for (int i = 0; i < points.length; i++) {
            points[i].set(getPosition().x,
                    getPosition().y - i * this.trail.getSegmentLength());
            velocities[i].set(getVelocity());
        }
    }

    @Override
    public void drawSprite(float partial) {
        GlDraw.pushMatrix();
        GlDraw.rotate(-90.0F);
        GlDraw.scaleUniform(0.85f);
        this.fireAnimation.draw();
        GlDraw.popMatrix();
    }

    /**
     * Offset to the rope attach point, rotated by the orientation in onValue.
     */
    private static final Vec2 tailOffset = new Vec2(-7, 0.0f);

    @Override
    public void onValue(float partial) {
        super.onValue(partial);

        float cosA = MathUtils.cosDegrees(getOrientation());
        float sinA = MathUtils.sinDegrees(getOrientation());

        GlDraw.pushMatrix();
        // Rotates tailOffset by the orientation, so a heading of 90 turns it into (0, -7).
        GlDraw.translateBy(tailOffset.x * cosA - tailOffset.y * sinA, tailOffset.x
                * sinA + tailOffset.y * cosA);

        // Boosted mines are drawn on the body; others render the rope and hang the mine at its
        // last point, turned along the final segment.
        if (this.boosted) {
            GlDraw.pushMatrix();
            GlDraw.translateBy(getRenderX(partial), getRenderY(partial));
            GlDraw.rotate(getRenderAngle(partial) - 90.0F);
            GlDraw.translateBy(0.0F, -3);
        } else {
            int last = this.trail.getPointCount() - 1;
            float x1 = this.trail.getX(last - 1, partial);
            float y1 = this.trail.getY(last - 1, partial);
            float x2 = this.trail.getX(last, partial);
            float y2 = this.trail.getY(last, partial);
            float angle = MathUtils.angleBetweenCoords(x1, y1, x2, y2);
            this.trail.render(partial);
            GlDraw.pushMatrix();
            GlDraw.translateBy(x2, y2);
            GlDraw.rotate(angle + 90.0F);
        }

        GlDraw.scaleUniform(0.55f);
        GlDraw.translateBy(0.0F, -10);
        this.mineAnimation.draw();

        // The blink arrow is drawn 16 units beyond the mine in translucent red.
        if (this.blinkOn) {
            GlDraw.translateBy(0.0F, -16);
            GlDraw.setColorRgba(1.0F, 0.0F, 0.0F, 0.3f);
            LineDrawer.drawArrow(0.0F, 0.0F, 12);
        }

        // Each branch pushes twice, so these two pops restore the matrix.
        GlDraw.popMatrix();
        GlDraw.popMatrix();

        if (this.pulseCounter > 0) {
            // The ring shows only for the first 18% of a cycle; at progress 0.09 the ratio is 0.5,
            // giving alpha 0.5 and scale 0.83, on a range from 0.18 to 1.48.
            float pulseProgress = (this.pulseCounter + partial) / pulsePeriod;
            float threshold = 0.18f;
            if (pulseProgress < threshold) {
                float ratio = pulseProgress / threshold;
                GlDraw.pushMatrix();
                GlDraw.translateBy(getRenderX(partial), getRenderY(partial));
                float alpha = 1.0F - ratio;
                float scale = 0.18f + ratio * 1.3f;
                GlDraw.setColorAlpha(RgbaColor.WHITE, alpha);
                GlDraw.scaleUniform(scale);
                ImageRegion pulseImage = getGame().getResources()
                        .getTexture("planes/explodet/mine_tracking_pulse.png");
                // Centers the image on the mine.
                GlDraw.translateBy(-pulseImage.getWidth() / 2,
                        -pulseImage.getHeight() / 2);
                pulseImage.drawAll();
                GlDraw.popMatrix();
            }
        }
    }

    @Override
    public void computeBoundingRadius() {
        // Detonates and then fades out the loop sound.
        explode();
        this.trackSound.beginFadeOut();
    }

    @Override
    public void dispose() {
        super.dispose();
        this.trackSound.dispose();
    }

    private void explode() {
        // Base blast is 50 damage, strength 1.8 and radius 94; enhanced gives 73 damage and 0.594
        // strength, and boosted adds 34 damage and 19 radius, for 84 and 113 when boosted alone.
        int damage = 50;
        float strength = 1.8f;
        int radius = 94;

        if (this.enhanced) {
            damage = Math.round(damage * 1.45f);
            strength *= 0.33f;
        }

        if (this.boosted) {
            damage += 15;
            damage += 19;
            radius += 19;
        }

        AttackUtil.fireAtTargetArea(getGame(), getSource(), getPosition(), radius,
                damage, strength, 0.5f, isTargetsAll(), getSource().getIndex(), false);

        // The visual effect spawns only on clients whose camera is within radius plus 40 units,
        // while the explosion sound below is created regardless.
        if ((getGame().isClient())
                && (getGame().isCameraInside(getPosition().x, getPosition().y, radius + 40))) {
            ExplosionEffect effect = AttackUtil.spawnEffect(getGame(),
                    getWorld(), new Vec2(getPosition()), radius);
            if (this.enhanced) {
                effect.setBlastTexture(getGame().getResources().getTexture(
                        "effects/explosion/blast2.png"));
            }
        }

        WaveSound explodeSound = getGame().getResources().getShader("planes/explodet/mine_explode.wav");
        getGame().getRenderer().createSoundSourceAt(explodeSound, getPosition())
                .play();
    }

    @Override
    public ChainedHandler getModel() {
        // Each call builds a new AimSliderState and stores it as behavior, which update drives.
        return this.behavior = new AimSliderState(this);
    }
}
