package unnamed;

import java.util.List;

import org.lwjgl.opengl.GL11;

/**
 * The Miranda plane, with a chargeable laser and a teleport.
 */
public class MirandaPlane extends Plane {
    /** The offset of the front of the plane. */
    private static final Vec2 frontOffset = new Vec2(41.0f, -4.0f);
    /** The offset of the side of the plane. */
    private static final Vec2 sideOffset = new Vec2(5.0f, -13.0f);
    /** The offset of the rear of the plane. */
    private static final Vec2 rearOffset = new Vec2(-15.0f, +1.0f);

    /** The front point, scaled and following the heading. */
    Vec2 position = new Vec2(frontOffset);

    /** Laser beam color. */
    private RgbaColor laserColor;

    /** Sprite for the left wing of the plane. */
    private TargetTracker leftWing;
    /** Sprite for the right wing of the plane. */
    private TargetTracker rightWing;

    /** Effect updated while charging. */
    private FloatCallback chargeFlash;
    /** Effect updated while the teleport timer runs. */
    private FloatCallback chargeGlow;

    /* SOUND VARIABLES */

    /** Sound emitted while tractor beam is active. */
    private AudioSource laserActiveSound = OpenALSourceBinding.DEFAULT;
    /** Sound looped while the damage timer runs. */
    private AudioSource laserDamageSound = OpenALSourceBinding.DEFAULT;
    /** Sound looped while the laser is fully charged. */
    private AudioSource laserChargeLoopSound = OpenALSourceBinding.DEFAULT;
    /** Sound played when charging starts. */
    private AudioSource laserChargeSound = OpenALSourceBinding.DEFAULT;
    /** Sound for teleport starting to charge. */
    AudioSource teleportChargeSound = OpenALSourceBinding.DEFAULT;
    /** Sound for teleport activation. */
    AudioSource teleportActivatedSound = OpenALSourceBinding.DEFAULT;
    /** Sound for reverse activation. */
    AudioSource reverseActivatedSound = OpenALSourceBinding.DEFAULT;

    /** Whether the plane was teleporting as of the last update. */
    private boolean wasTeleporting;

    /** Whether the teleport timer was running as of the last update. */
    boolean wasCharging;

    /** The number of frames the laser damage sound still plays. */
    private int damageTimer = 0;

    /* ANIMATION CONTROLLERS */

    /** Oscillating modifier for the scale of the charge model. */
    private Modifier spin = new OscillatingValue(-90.0f, 0.8f, 1.2f, TimeUnits.framesFromSeconds(0.25f));

    /** Model drawn for the laser charge. */
    private Viewport laserModel;

    /** The time length of laser charge. */
    private static final Duration CHARGE_TIME = TimeUnits.framesFromSeconds(1.03f);

    /** Charge gained per frame. */
    private static final float chargeStep = 1000.0f / CHARGE_TIME.getValue();

    /**
     * Ten frames at sixty per second if framesFromSeconds counts that rate; not read anywhere in
     * this class.
     */
    static final Duration SHORT_DELAY = TimeUnits.framesFromSeconds(0.1f);

    public static final Duration DRIFT_TIME = new Duration(26.956522f);

    /** Time to teleport. */
    public static final Duration TELEPORT_TIME = TimeUnits.framesFromSeconds(0.8045f);

    /**
     * Pixels per frame that spread 260 units over the teleport; the int cast truncates the frame
     * count first, so 48.27 frames divide as 48.
     */
    public static final float TELEPORT_SCALE = 260.0f / ((int) TELEPORT_TIME.getValue());

    /* THINGS FOR PLANE ACTIONS: */

    /** Whether the plane is in the middle of teleporting. */
    boolean teleporting;
    /** The current laser charge level. */
    float chargeLevel;
    /** Synced tractor beam. */
    LaserBeam target;

    /**
     * Shape flags combined with bitwise OR, so each flag must occupy its own bit.
     */
    public static final int SOLID_FLAGS = ShapeFlags.MAP | ShapeFlags.PLANES | ShapeFlags.PROJECTILES;
    public static final int BODY_FLAGS = ShapeFlags.MAP | ShapeFlags.PLANES;

    /** The Miranda teleport hold time */
    static final Duration TELEPORT_HOLD = TimeUnits.framesFromSeconds(0.66f);

    /**
     * A zero-length duration.
     */
    static final Duration NO_DELAY = TimeUnits.framesFromSeconds(0.0f);
    /** Time the special input must be held before teleporting. */
    private static final Duration ACTIVATE_DELAY = TimeUnits.framesFromSeconds(0.2f);

    /** Charge gained per frame while energy is low. */
    private static final float fadeRate = MirandaPlane.chargeStep * 1f / 1.6f;

    /** The number of frames the special input has been held. */
    private int teleportTimer = 0;

    /**
     * Both fades share the same 0.35 second length.
     */
    static final Duration LASER_FADE = TimeUnits.framesFromSeconds(0.35f);
    static final Duration TELEPORT_FADE = TimeUnits.framesFromSeconds(0.35f);

    /** Create a new Miranda plane. */
    public MirandaPlane(Game game) {
        // The base constructor runs first, so the setters below override its defaults.
        super(game);

        setDisplayName(PlaneType.MIRANDA.displayName);
        setCallsign(PlaneType.MIRANDA.description);

        setBankLimit(30.0f);
        setLeftOffset(sideOffset);
        setRightOffset(rearOffset);

        setTurnAccel(0.7f);
        setMaxTurn(7.0f);
        setBaseSpeed(9.374f);
        setLiftRate(0.98f);

        setMaxHealth(180);
        setPowerScale(0.5f);
        setDamageCapacity(13.0f);

        setPrimaryWeapon(new LaserWeapon(this, game));
        setTertiaryWeapon(new PlayerMovementController(this));

        // Render-only state is built only on the client; these fields stay null on a server, so
        // drawing code must not run there.
        if (getGame().isClient()) {
            laserColor = new RgbaColor();

            leftWing = new TargetTracker(this);
            rightWing = new TargetTracker(this);

            chargeFlash = new AlphaSetterAdapter(this);
            chargeGlow = new FloatValueListener(this);

            laserModel = getGame().getResources().findClosestOfKind(getScale(), "planes/miranda/laser.poly").getStyle();
        }
    }

    @Override
    public void reset() {
        // Sound sources are recreated on every reset; each field starts as the shared default
        // source so disposal and playback calls never see null.
        super.reset();

        final ExceptionSafeLookup loader = getGame().getResources();
        final AudioManager audio = getGame().getRenderer();

        silenceSounds();

        laserActiveSound = audio.createSoundSourceAt(loader.getShader("planes/miranda/laser_active.wav"), getPosition());
        laserActiveSound.setLooping(true);

        laserDamageSound = audio.createSoundSourceAt(loader.getShader("planes/miranda/laser_damage.wav"), getPosition());
        laserDamageSound.setLooping(true);

        laserChargeLoopSound = audio.createSoundSourceAt(loader.getShader("planes/miranda/laser_charge_loop.wav"), getPosition());
        laserChargeLoopSound.setVolume(0.23f);
        laserChargeLoopSound.setLooping(true);

        laserChargeSound = audio.createSoundSourceAt(loader.getShader("planes/miranda/laser_charge.wav"), getPosition());
        laserChargeSound.setVolume(0.8f);

        teleportChargeSound = audio.createSoundSourceAt(loader.getShader("planes/miranda/teleport_charge.wav"), getPosition());
        teleportChargeSound.setLooping(true);

        teleportActivatedSound = audio.createSoundSourceAt(loader.getShader("planes/miranda/teleport_activated.wav"), getPosition());
        reverseActivatedSound = audio.createSoundSourceAt(loader.getShader("planes/miranda/reverse_activated.wav"), getPosition());
    }

    @Override
    public void setLoadout(Selection loadout) {
        super.setLoadout(loadout);

        // The loadout must be applied by super before the flag is checked, since the secondary
        // weapon depends on it.
        if (hasFlag(Catalog.TIME_ANCHOR)) {
            setSecondaryWeapon(new TimeAnchorEffect(this));
        } else {
            setSecondaryWeapon(new PulseEffect(this));
        }
    }

    public Vec2 syncPosition() {
        return position;
    }

    @Override
    public float getEnergyRecharge() {
        final float f = super.getEnergyRecharge();
        // While not charging, regen is only reduced by the tractor beam, never negative.
        if (!teleporting) {
            // Halved while the tractor beam is active.
            if (isTractorActive()) {
                return f * 0.5f;
            }
            return f;
        } else {
            // Below full charge, regen turns into a drain of 60% of the base rate; a full charge
            // halves it instead.
            if (chargeLevel < 1000) {
                // Drain while charging.
                return f * -0.6f;
            }
            return f * 0.5f;
        }
    }

    @Override
    protected void applyDrag(final float speed) {
        final GameMode stateA = getGame().getMode();
        // Does nothing in either branch, so the base speed handling never runs for this plane.
        if (!stateA.isRoundEnabled()) {
            return;
        }
    }

    @Override
    public void update() {
        // Input is read only for a player-controlled plane with no powerup timer running; the
        // state below still advances for all planes.
        if (isPlayerControlled() && !getPowerupTimer().isActive()) {
            // Charging starts only once per press, paying the energy cost as it begins.
            if (!teleporting && firePrimary && ((LaserWeapon) getPrimaryWeapon()).canFire()) {
                teleporting = true;
                // Pay the weapon's energy cost.
                adjustEnergy(-((LaserWeapon) getPrimaryWeapon()).getRange());
            } else if (teleporting && !firePrimary) {
                // Input released.
                final AbilityAction event = new AbilityAction(getGame(), this, 0);
                getGame().getServerState().enqueue(event);
            }
        }

        // Death clears the charge so a revived plane starts empty.
        if (isDead()) {
            // Reset the charge.
            chargeLevel = 0.0f;
            teleporting = false;
        } else {
            if (teleporting) {
                // Above one unit of energy the charge fills in CHARGE_TIME; with less it fills at
                // the slower fade rate, 1.6 times as long.
                final float step = getEnergy() > 1f ? MirandaPlane.chargeStep : MirandaPlane.fadeRate;
                // Progress the charge.
                chargeLevel = (MathUtils.clamp(chargeLevel + step, 0.0f, 1000.0f));
                spin.end();
            }
        }

        // Runs after the charge update so the base step sees this frame's charge.
        super.update();

        if (fireSecondary) {
            teleportTimer++;

            // Needs at least 598 energy and ACTIVATE_DELAY frames of holding; the timer resets so
            // one hold posts the event only once.
            if (isPlayerControlled() && getEnergy() >= 598.0f && teleportTimer >= MirandaPlane.ACTIVATE_DELAY.getValue()) {
                // Reset and activate.
                teleportTimer = 0;

                final AbilityAction event = new AbilityAction(getGame(), this, 2);
                getGame().getServerState().enqueue(event);
            }
        } else {
            teleportTimer = 0;
        }

        // The drain is capped by the distance to the 65% mark, so energy never falls below it from
        // this step alone.
        if (teleporting && chargeLevel == 1000.0f && getEnergy() > getMaxEnergy() * 0.65f) {
            // While fully charged, drain energy down towards 65% of the maximum.
            adjustEnergy(-Math.min(3 * super.getEnergyRecharge(), getEnergy() - getMaxEnergy() * 0.65f));
        }

        // The front point is rescaled each step; its y follows the cosine of the heading, so it
        // flattens to zero at 90 degrees.
        position.x = MirandaPlane.frontOffset.x * getScale();
        position.y = MathUtils.cosDegrees(getHeading()) * MirandaPlane.frontOffset.y * getScale();
    }

    /**
     * Plays the laser damage sound for the next five updates.
     */
    public void restorePosition() {
        damageTimer = 5;
    }

    @Override
    public void updateSounds() {
        super.updateSounds();

        // Rounding lets a charge within half a unit of full count as full for sound purposes.
        boolean chargeActive = teleporting && Math.round(chargeLevel) == 1000.0f;
        if (chargeActive) { // Charge sound, for a fully charged laser.
            laserChargeSound.beginFadeOut();

            laserChargeLoopSound.setPosition(getPosition());
            laserChargeLoopSound.setDirection(getVelocity());
        }
        laserChargeLoopSound.setPlaying(chargeActive);

        boolean activeValue = isTractorActive(); // Tractor beam sound.
        if (activeValue) {
            laserActiveSound.setPosition(getPosition());
            laserActiveSound.setDirection(getVelocity());
        }
        laserActiveSound.setPlaying(activeValue);

        // The timer counts down here once per sound update, so five updates of sound follow each
        // call to restorePosition.
        activeValue = damageTimer-- > 0; // Damage sound.
        if (activeValue) {
            laserDamageSound.setPosition(getPosition());
            laserDamageSound.setDirection(getVelocity());
        }
        laserDamageSound.setPlaying(activeValue);

        // The start sound fires only on the rising edge, tracked by wasTeleporting, so it is not
        // restarted every frame.
        if (!wasTeleporting && teleporting) { // Just started charging the laser.
            laserChargeSound.setPosition(getPosition());
            laserChargeSound.setDirection(getVelocity());
            laserChargeSound.play();
        } else if (!teleporting && laserChargeSound.isPlaying()) {
            laserChargeSound.beginFadeOut();
        }
        wasTeleporting = teleporting;

        // The same edge detection, for the teleport hold, kept in wasCharging.
        activeValue = teleportTimer > 0;
        if (!wasCharging && activeValue) { // Just started charging the teleport.
            teleportChargeSound.setPosition(getPosition());
            teleportChargeSound.setDirection(getVelocity());
            teleportChargeSound.play();
        } else if (!activeValue && teleportChargeSound.isPlaying()) {
            teleportChargeSound.beginFadeOut();
        }
        wasCharging = activeValue;
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        silenceSounds();
    }

    private void silenceSounds() {
        // Disposal is skipped when the sound system is not up; both destruction and removal call
        // this, so disposal may be reached twice.
        if (OpenAlManager.isInitialized()) {
            laserActiveSound.dispose();
            laserDamageSound.dispose();
            laserChargeLoopSound.dispose();
            laserChargeSound.dispose();
            teleportChargeSound.dispose();
            teleportActivatedSound.dispose();
            reverseActivatedSound.dispose();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        silenceSounds();
    }

    @Override
    protected boolean isHeadingNegative() {
        // Counts as level within 8 degrees of either 0 or 180.
        if (getHeading() < 8.0f || getHeading() > 172.0f) {
            return true;
        }
        return false;
    }

    /**
     * Draws a zig-zag line designed to mimic a lightning bolt.
     * 
     * @param startX The x-coordinate where the line should begin.
     * @param startY The y-coordinate where the line should begin.
     * @param endX   The x-coordinate where the line should end.
     * @param endY   The y-coordinate where the line should end.
     * @param width  The maximum random offset of the midpoint on each axis.
     * @param minLen The width below which the line is drawn straight.
     */
    public static void drawLightning(final float startX, final float startY, final float endX,
            final float endY, final float width, final float minLen) {
        // Recursion stops once the halved width drops below minLen; a minLen of zero or less never
        // stops and overflows the stack.
        if (width < minLen) {
            GlDraw.vertex(startX, startY);
            GlDraw.vertex(endX, endY);
        } else {
            // Offset the midpoint randomly.
            final float midX = (startX + endX) / 2.0f + MathUtils.randomFloatRange(-width, width);
            final float midY = (startY + endY) / 2.0f + MathUtils.randomFloatRange(-width, width);

            // Recurse on both halves with half the width.
            drawLightning(startX, startY, midX, midY, width / 2.0f, minLen);
            // The second half is drawn from the end back to the midpoint, so the two halves meet
            // at the same displaced vertex.
            drawLightning(endX, endY, midX, midY, width / 2.0f, minLen);
        }
    }

    /**
     * Draws a zig-zag line designed to mimic a lightning bolt.
     * 
     * @param startX The x-coordinate where the line should begin.
     * @param startY The y-coordinate where the line should begin.
     * @param endX   The x-coordinate where the line should end.
     * @param endY   The y-coordinate where the line should end.
     * @param width  The maximum random offset of the midpoint on each axis.
     * @param minLen The width below which the line is drawn straight.
     * @param colorA The color at the start of the line.
     * @param colorB The color at the end of the line.
     */
    public static void drawLightning(final float startX, final float startY, final float endX,
            final float endY, final float width, final float minLen, final RgbaColor colorA,
            final RgbaColor colorB) {
        // Each straight piece shades from colorA to colorB by itself, so the gradient repeats
        // along every segment rather than the whole bolt.
        if (width < minLen) {
            // Actually draw the line.
            GlDraw.setColor(colorA);
            GlDraw.vertex(startX, startY);
            GlDraw.setColor(colorB);
            GlDraw.vertex(endX, endY);
        } else {
            // Offset the midpoint randomly.
            final float midX = (startX + endX) / 2.0f + MathUtils.randomFloatRange(-width, width);
            final float midY = (startY + endY) / 2.0f + MathUtils.randomFloatRange(-width, width);

            // Recurse on both halves with half the width.
            drawLightning(startX, startY, midX, midY, width / 2.0f, minLen, colorA, colorB);
            // The second half runs from the end, so its pieces shade colorA at the end and colorB
            // at the midpoint.
            drawLightning(endX, endY, midX, midY, width / 2.0f, minLen, colorA, colorB);
        }
    }

    /**
     * Draws the laser beam.
     * 
     * @param f   The time alpha.
     * @param dx  The x-position offset.
     * @param dy  The y-position offset.
     */
    void drawLaserBeam(final float f, final float dx, final float dy) {
        // Time-alpha position.
        final int x = getRenderX(f);
        final int y = getRenderY(f);

        // Draw the beam.
        GlDraw.setColor(laserColor);
        GlDraw.pushMatrix();
        GlDraw.translateBy(x, y);
        GlDraw.rotate(getOrientation());
        GlDraw.translateBy(dx, dy);
        GL11.glEnable(GL11.GL_LINE_SMOOTH);
        // Mode 1 draws separate line pairs, matching the two vertices each straight piece emits.
        GlDraw.begin(1);
        for (int i = 0, count = 1; i < count; i++) {
            MirandaPlane.drawLightning(0, 0, position.x - dx, position.y - dy, 6.0f, 1.0f);
        }
        GlDraw.end();
        GL11.glDisable(GL11.GL_LINE_SMOOTH);
        GlDraw.popMatrix();
    }

    public boolean isTeleporting() {
        return teleporting;
    }

    /**
     * Returns the fraction of the laser that is charged.
     * 
     * @return A value ranging from 0 (empty) to 1 (full).
     */
    public float getChargeFraction() {
        return chargeLevel / 1000.0f;
    }

    /**
     * Renders the laser charge model.
     * 
     * @param f The time alpha.
     */
    final void applyDamageEffects(final float f) {
        // Time-alpha position.
        final int x = getRenderX(f);
        final int y = getRenderY(f);

        GlDraw.pushMatrix();
        GlDraw.translateBy(x, y);
        GlDraw.rotate(getOrientation());
        GlDraw.translateBy(position.x, position.y);
        // The spin oscillation multiplies the charge scale: empty gives 0.12, full gives 0.67.
        GlDraw.scaleUniform(spin.step(f) * MirandaPlane.chargeScale(chargeLevel / 1000.0f));
        GlDraw.rotate(MathUtils.randomFloat(360.0f));
        // Exact full charge draws white; any other level uses the charge color.
        if (chargeLevel == 1000.0f) {
            GlDraw.setColor(RgbaColor.WHITE);
        } else {
            GlDraw.setColor(laserColor);
        }
        laserModel.draw();
        GlDraw.popMatrix();
    }

    /**
     * Renders the teleport shell.
     * 
     * @param f      The time alpha.
     */
    final void renderTeleportShell(final float f) {
        final int x = getRenderX(f);
        final int y = getRenderY(f);
        // The shell is centred on the plane and mirrored vertically when facing left.
        final ImageRegion shell = getGame().getResources().getTexture("planes/miranda/teleport_shell.png");
        GlDraw.pushMatrix();
        GlDraw.translateBy(x, y);
        GlDraw.rotate(getOrientation());
        final float scale = getScale();
        GlDraw.scale(scale, isFacingRight() ? scale : -scale);
        GlDraw.translateBy(-shell.getWidth() / 2, -shell.getHeight() / 2);
        // The alpha ramps up over the activation delay and is capped at 1.
        final float alpha = Math.min(1.0f, (teleportTimer + f) / MirandaPlane.ACTIVATE_DELAY.getValue());
        GlDraw.setColorAlpha(RgbaColor.WHITE, alpha);
        shell.drawAll();
        GlDraw.popMatrix();
    }

    @Override
    public void readTrackedState(final BitInputStream bits, final boolean saved) {
        super.readTrackedState(bits, saved);

        if (saved) { // Copy the charge level.
            // Ten bits hold 0 to 1023, enough for the 0 to 1000 range; a charge above zero on load
            // resumes charging.
            chargeLevel = bits.readUnsigned(10);
            teleporting = chargeLevel > 0;
        }
    }

    @Override
    public void writeTrackedState(final BitOutputStream writer, final boolean saved) {
        super.writeTrackedState(writer, saved);

        if (saved) { // Copy the charge level.
            // The charge is rounded to whole units for the wire, so loaded charge loses its
            // fraction.
            writer.writeBits(10, Math.round(chargeLevel));
        }
    }

    /**
     * Checks whether a tractor beam is active.
     * 
     * @return If some tractor beam is active.
     */
    final boolean isTractorActive() {
        if (target != null) {
            return target.isActive();
        }
        return false;
    }

    /**
     * Sweeps a beam of the given width and posts an aiming event for each targetable plane it hits.
     * 
     * @param position The start of the beam.
     * @param size     The end of the beam.
     * @param angle    The width of the beam.
     * @param tractor  Whether or not the laser beam is made for tractor use.
     */
    protected void traceBeam(final Vec2 position, final Vec2 size, final float angle, final boolean tractor) {
        // The scratch vectors are allocated lazily once and reused on every call.
        if (scratchPoint == null) {
            scratchPoint = new Vec2();
            beamPoints = new Vec2[6];
            for (int i = 0; i < beamPoints.length; i++) {
                beamPoints[i] = new Vec2();
            }
        }

        beamPoints[0].set(position);
        beamPoints[1].set(size);

        // Points 2 to 5 are the centre line shifted half the width to each side, giving three
        // parallel segments to test.
        final float radians = MathUtils.angleBetween(position, size);
        scratchPoint.set(0, angle / 2.0f);
        scratchPoint.rotate(radians);
        beamPoints[2].set(position.x + scratchPoint.x, position.y + scratchPoint.y);
        beamPoints[3].set(size.x + scratchPoint.x, size.y + scratchPoint.y);
        // Turning 180 flips the offset to the opposite side of the centre line.
        scratchPoint.rotate(180.0f);
        beamPoints[4].set(position.x + scratchPoint.x, position.y + scratchPoint.y);
        beamPoints[5].set(size.x + scratchPoint.x, size.y + scratchPoint.y);

        // Check for hits.
        final GameMode mode = getGame().getMode();
        final List<Plane> planes = getGame().getClientState().getUnits();
        for (final Plane plane : planes) {
            if (mode.canTargetEntity((TeamMember) this, (LaserTarget) plane)) {
                for (int i = 0; i < beamPoints.length; i += 2) {
                    final Keyframe sweep = plane.getBody().sweep(beamPoints[i], beamPoints[i + 1], 1.0f);
                    // The break leaves the inner loop, so each plane gets at most one aiming event
                    // per call.
                    if (sweep != null) { // Found the plane, only once.
                        final AimBehavior aiming = new AimBehavior(getGame(), this, plane, tractor, radians);
                        getGame().getServerState().enqueue(aiming);
                        break;
                    }
                }
            }
        }
    }

    /** Offset perpendicular to the beam. */
    private Vec2 scratchPoint;
    /** The centre line and both edge lines of the beam, as start and end pairs. */
    private Vec2[] beamPoints;

    @Override
    public void collect(final IntRect viewRect, final UpdateCallback callback) {
        super.collect(viewRect, callback);

        if (getGame().isClient()) {
            // The wings and glow are drawn only when on screen and alive; the laser color is still
            // updated off screen.
            if (getBounds().intersects(viewRect) && !isDead()) {
                if (teleporting || isTractorActive()) {
                    float xX = MathUtils.cosDegrees(-getHeading());
                    float xY = MathUtils.sinDegrees(-getHeading());
                    // yY equals xX, the cosine; the wing offsets are the base point plus or minus
                    // 24 along the perpendicular.
                    float yY = xX;

                    float baseDist = -12.0f;
                    float baseX = (baseDist * xX);
                    float baseY = (baseDist * xY);
                    float wingX = 24.0f;
                    final float leftX = baseX + (wingX * -xY);
                    final float rightX = baseX + (wingX * xY);
                    final float leftY = baseY + (wingX * yY);
                    final float rightY = baseY + (wingX * -yY);

                    // Update wings.
                    leftWing.setOffset(leftX, leftY);
                    rightWing.setOffset(rightX, rightY);
                    callback.onUpdate(leftWing, leftWing.getRenderMode());
                    callback.onUpdate(rightWing, rightWing.getRenderMode());

                    if (teleporting) {
                        callback.onUpdate(chargeFlash, LayerIds.getTertiaryLayer(laserModel.getFirstLayer()));
                    }
                }

                if (teleportTimer > 0) {
                    callback.onUpdate(chargeGlow, LayerIds.getMinorLayer5(9, laserModel.getFirstLayer()));
                }
            }

            // A tractor beam shows the full-charge color whatever the charge.
            MirandaPlane.applyChargeColor(laserColor, isTractorActive() ? 1000.0f : chargeLevel);
        }
    }

    /**
     * Calculates the scale of the charge model at a given charge fraction.
     * 
     * @param percent A value from 0 (no charge) to 1 (full charge).
     * @return The scale.
     */
    public static float chargeScale(final float percent) {
        // Linear in the fraction: 0.5 gives 0.12 + 0.275 = 0.395.
        return (0.12f + 0.55f * percent);
    }

    /**
     * Applies the color for the charge level.
     * 
     * @param color The laser color.
     * @param chargeLevel The charge level from 0 to 1000.
     */
    public static void applyChargeColor(final RgbaColor color, final float chargeLevel) {
        float ratio = chargeLevel / 1000;
        color.alpha = 1;
        color.red = 0.5f * (1f-ratio);
        // Green appears only at exactly 1000; at 500 the color is red 0.25, green 0, blue 0.5.
        color.green = (chargeLevel == 1000 ? 1 : 0);
        color.blue = ratio;
    }
}
