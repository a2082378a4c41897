/*
 * An abstract pickup shape that drifts in the level, expires after a lifetime, can be claimed by
 * one player slot for some ticks, and sends its state over the network. Collisions arrive through
 * attach. An accepted plane either gets a BindingAction queued at once, or, for an attackable
 * BigBombPowerup, starts a trigger that update completes after ACTIVATE_DELAY ticks. Any other
 * body makes the container bounce. update moves it, wraps x across the level, counts down cooldown
 * and claim ticks, and marks it dead when the lifetime expires. write and read must keep the same
 * field order.
 */
package unnamed;

public abstract class PowerupContainer extends Polygon implements Refreshable, NetworkObject {

    protected static final Duration MAX_DISTANCE = TimeUnits.framesFromSeconds(1000.0f);

    /**
     * Also the upper bound used when the lifetime counter is written and read, so that counter is
     * expected to lie between 0 and this value.
     */
    public static final Duration PICKUP_RANGE = TimeUnits.framesFromSeconds(10.0f);

    public static final Duration MAX_SPEED = TimeUnits.framesFromSeconds(6.3f);

    public static final Duration MIN_SPEED = TimeUnits.framesFromSeconds(4.8f);

    /**
     * Used here only as the period of the pulse oscillator that drives the glow alpha.
     */
    private static final Duration DRAG = TimeUnits.framesFromSeconds(0.7f);

    /**
     * Used as the fraction of remaining lifetime below which getFadeAlpha fades the container out.
     */
    private static final float HIT_RADIUS = TimeUnits.framesFromSeconds(2.6f).getValue();

    Game game;

    private Viewport model;

    /**
     * Ticked by update unless paused; once it expires, refresh marks the container dead.
     */
    private Delay lifetime;

    /**
     * Age in ticks.
     */
    private int age;

    /**
     * The largest distance of any track-list point from the origin, computed in the constructor
     * and returned by clampVelocities.
     */
    private float maxRadius;

    /**
     * The uniform draw scale for the model, chosen so that its farthest point lands 12 units out.
     */
    protected float scale;

    private boolean alive;

    private PowerupCrate attachment;

    /**
     * The draw layer returned by getLayer: a minor layer plus a random offset from
     * MathUtils.randomInt(100).
     */
    private int frame;

    private ImageRegion glowImage;

    /**
     * The glow tint; replaced by the team colour whenever a non-spectator team is set.
     */
    private RgbaColor kind;

    /**
     * Oscillates between 0 and 1 and starts at -90 degrees, so the first glow alpha is 0.
     */
    private OscillatingValue pulse = new OscillatingValue(-90, 0, 1, DRAG);

    private boolean showFrame = true;

    private Team team = Team.SPECTATOR;

    /**
     * While true, update does not tick the lifetime, and write leaves the lifetime value out.
     */
    private boolean paused;

    /**
     * Enables gravity and speed damping in update, attacks in canAttackWith, and the offscreen
     * arrows added in onAttach.
     */
    private boolean collectable;

    /**
     * Passed to the contact's position correction when the container bounces off a body.
     */
    private float friction = 0.56f;

    protected boolean bounced;

    static final float ACTIVATE_DELAY = TimeUnits.framesFromSeconds(0.5f).getValue();

    /**
     * Delayed-attack state. attach sets target and triggered, and update counts triggerTicks up to
     * ACTIVATE_DELAY before deciding whether to queue the binding.
     */
    private boolean triggered;

    private Plane target;

    int triggerTicks;

    /**
     * Created lazily in collect the first time the container is collected while triggered, then
     * reused.
     */
    private HudBarRenderer glow;

    /**
     * The number of ticks during which canAccept refuses player-controlled planes; update lowers
     * it by one per tick.
     */
    private int cooldown;

    private Plane lastPlayer;

    /**
     * The claim holder's slot id; it only matters while activeTicks is positive.
     */
    private int ownerIndex;

    /**
     * While positive, only the client whose player id equals ownerIndex passes the range check in
     * attach. The wire format carries this value in the range 0 to 300.
     */
    private int activeTicks;

    /**
     * Creates a new powerup container.
     * 
     * @param game
     */
    public PowerupContainer(Game game, String trackListKey, Duration period) {
        // Defaults the tint to yellow.
        this(game, trackListKey, period, RgbaColor.YELLOW);
    }

    /**
     * Creates a powerup container.
     * 
     * @param game
     */
    public PowerupContainer(Game game, String trackListKey, Duration period, RgbaColor tint) {
        super(game.getResources().findByKey("planes/powerup/container.poly").toArray(),
                true);

        this.game = game;
        this.lifetime = new Delay(period);
        this.kind = tint;

        TrackList trackList = game.getResources().findByKey(trackListKey);

        // Keeps the largest point length; e.g. points (3,4) and (1,0) give 5, so the scale below
        // becomes 12/5 = 2.4.
        for (Vec2 point : trackList.toArray()) {
            maxRadius = Math.max(maxRadius, point.length());
        }

        model = trackList.getStyle();
        scale = 12.0f / clampVelocities();
        alive = true;
        // The random offset varies the draw order among containers that share the same base layer.
        frame = LayerIds.getMinorLayer12(3, model.getFirstLayer())
                + MathUtils.randomInt(100);
        glowImage = getGame().getResources().getTexture("planes/powerup/glow.png");
    }

    /** The container stays in the world while it is alive. */
    @Override
    public boolean isActive() {
        return alive;
    }

    /** Whether a player's slot holds a claim on the container (see activate). */
    public boolean isClaimed() {
        if (activeTicks > 0) {
            return true;
        }
        return false;
    }

    /**
     * Gives the slot a claim for the given number of ticks; update lowers it by one each tick
     * until it reaches 0.
     */
    public void activate(PlayerSlot slot, int ticks) {
        ownerIndex = slot.getSlotId();
        activeTicks = ticks;
    }

    public void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;

        // A spectator team keeps the current tint, so switching back to spectator leaves the
        // previous team colour in place.
        if (team != Team.SPECTATOR) {
            kind = team.getColor();
        }
    }

    public void setShowFrame(boolean show) {
        this.showFrame = show;

        // Only hiding the frame changes the collision points, which are set to the health
        // container shape; showing the frame again leaves the points as they are.
        if (!show) {
            setPoints(game.getResources().findByKey("planes/powerup/container_health.poly")
                    .toArray());
        }
    }

    /** Whether the powerup takes effect once caught (a health pack), so a plane holding one may catch it. */
    public boolean computeBoundingRadius() {
        // The base returns false, so canBeUsedBy requires the plane to hold nothing.
        return false;
    }

    /**
     * Sets the model to use to draw the container and power inside.
     * 
     * @param model
     */
    public void setModel(Viewport model) {
        this.model = model;
    }

    /**
     * @return The model being used to draw this container.
     */
    public Viewport getModel2() {
        return model;
    }

    public float clampVelocities() {
        return maxRadius;
    }

    /**
     * @return the game.
     */
    public Game getGame() {
        return game;
    }

    public abstract Effect createEffect(Plane plane);

    @Override
    public int getType() {
        return ShapeFlags.PICKUP;
    }

    @Override
    public int getCollisionFlags() {
        return ShapeFlags.SOLID | ShapeFlags.SENSOR;
    }

    public boolean matchesTeam(Plane plane) {
        // A spectator container matches every plane; otherwise the team must be the same object as
        // plane.getBody2().
        return (team == Team.SPECTATOR || team == plane.getBody2());
    }

    public boolean canAttackWith(Plane plane) {
        // Needs a live plane past SHORT_DELAY on its powerup timer and a non-matching team, and
        // only a collectable BigBombPowerup qualifies. Because spectator containers match
        // everyone, they can never be attacked. The single & evaluates both halves.
        return (plane.isAlive() && plane.getPowerupTimer().getTicks() > Plane.SHORT_DELAY.getValue()
                && !matchesTeam(plane)) & (collectable && this instanceof BigBombPowerup);
    }

    public boolean canBeUsedBy(Plane plane) {
        // Needs a live plane past SHORT_DELAY on a matching team, and an empty hand unless
        // computeBoundingRadius returns true. On a server, a BigBombPowerup also needs big bombs
        // enabled in the config; clients skip that check.
        return (plane.isAlive() && plane.getPowerupTimer().getTicks() > Plane.SHORT_DELAY.getValue()
                && matchesTeam(plane))
                & (computeBoundingRadius() || plane.getHeldObject() == null)
                & (!game.isServer() || game.getServer().getConfig().isBigBombEnabled()
                        || !(this instanceof BigBombPowerup));
    }

    public boolean canAccept(Plane plane) {

        // The cooldown only blocks player-controlled planes; other planes ignore it.
        if (plane.isPlayerControlled() && cooldown > 0) {
            return false;
        }

        return canAttackWith(plane) || canBeUsedBy(plane);
    }

    /**
     * Handles a collision with a plane (pickup) or with another body (bounce).
     * 
     * @param other
     *            the other entity this collided with
     */
    @Override
    public void attach(Renderable other) {
        if (other instanceof Plane) {
            Plane plane = (Plane) other;
            // An unclaimed container accepts any player-controlled plane. A claimed one passes
            // only when the local client's player id equals ownerIndex, whichever plane touched
            // it.
            boolean inRange = !isClaimed() ? plane.isPlayerControlled() : getGame().getClientState()
                    .getPlayerId() == ownerIndex;

            if (inRange && canAccept(plane)) {
                Contact contact = Collision.collide(this, plane);

                if (contact != null) {
                    // Repeated touches by the same plane do not restart the count; a different
                    // plane resets triggerTicks and becomes the target.
                    if (canAttackWith(plane)) {

                        if (plane != target) {
                            target = plane;
                            triggerTicks = 0;
                            triggered = true;
                        }
                    } else {
                        // Any other accepted plane gets its BindingAction queued on the server
                        // state at once.
                        game.getServerState().enqueue(new BindingAction(game, plane, this));
                    }
                }
            }
        } else {
            // Any renderable that is not a plane is cast to Collision; one of another type throws
            // ClassCastException here.
            Collision body = (Collision) other;
            Contact contact = Collision.collide(this, body);

            if (contact != null) {
                // The velocity before correction is saved so that it can be blended with the
                // corrected velocity below.
                float v_x = getVelocity().x;
                float v_y = getVelocity().y;
                float depth = contact.depth;

                contact.applyPositionCorrection(body.getPosition(), body
                        .getVelocity(), getFriction());
                // The bounce also clears orientation and spin, so the container ends up upright
                // and not rotating.
                setOrientation(0);

                // Post bounce velocity (v');
                setAngularVelocity(0);
                float t_x = getVelocity().x;
                float t_y = getVelocity().y;

                // The test uses the depth saved before correction, while the weights read
                // contact.depth after it. E.g. depth 0.25, v_x 4 and t_x -2 move x by 0.25*4 +
                // 0.75*(-2) = -0.5. Setting bounced makes the next update skip movement once.
                if (depth > 0) {
                    bounced = true;

                    float preWeight = contact.depth;
                    float postWeight = 1.0f - contact.depth;
                    getPosition().x += preWeight * v_x + postWeight * t_x;
                    getPosition().y += preWeight * v_y + postWeight * t_y;
                }
            }
        }
    }

    public float getFriction() {
        return friction;
    }

    public void setFriction(float friction) {
        this.friction = friction;
    }

    /**
     * Returns true if this powerup container is still alive.
     * 
     * @return
     */
    public boolean isAlive() {
        return alive;
    }

    @Override
    public void update() {
        // After a bounce, one update skips the base movement, gravity and damping, and clears the
        // flag.
        if (bounced) {
            bounced = false;
        } else {
            super.update();

            if (collectable) {
                // Collectable containers add a fixed downward step to their y velocity on each
                // tick.
                getVelocity().y += -0.105299994f;

                float speedSq = getVelocity().lengthSquared();

                // Above a speed of 9 (81 is 9 squared), the ratio speed/9 is remapped from the
                // range 1..2 onto 1..0.98 and used as the velocity scale factor. E.g. speed 13.5
                // gives a ratio of 1.5, the midpoint of the first range.
                if (speedSq > 81) {
                    float base = MathUtils.remap(MathUtils.sqrt(speedSq / 81f), 1.0f, 2.0f,
                            1.0f, 0.98f);
                    getVelocity().scaleInPlace(base);
                }
            }
        }

        IntRect bounds = getGame().getWorld().getLevelData().getBounds();

        // Only x wraps across the level bounds; y is not limited here.
        getPosition().x = MathUtils.wrapFloat(getPosition().x, bounds.left, bounds.right);

        if (cooldown > 0) {
            cooldown--;
        }

        age++;

        if (!paused) {
            lifetime.tick();
        }

        // Once expired, refresh runs on every tick; the glow pulse only advances while the
        // lifetime is still running.
        if (lifetime.isExpired()) {
            refresh();
        } else {
            pulse.end();
        }

        // The trigger only counts while both the target and this container are alive; otherwise it
        // stays pending without counting.
        if (triggered && target.isAlive() && isAlive()) {
            triggerTicks++;

            if (triggerTicks >= ACTIVATE_DELAY) {

                // Both checks are repeated after the delay, because cooldown, team and timers may
                // have changed since the touch.
                if (canAccept(target) && canAttackWith(target)) {
                    game.getServerState().enqueue(new BindingAction(game, target, this));
                }

                triggered = false;
            }
        }

        if (activeTicks > 0) {
            activeTicks--;
        }
    }

    /**
     * Sets the last player.
     * 
     * @param plane
     */
    public void setLastPlayer(Plane plane) {
        this.lastPlayer = plane;
    }

    /**
     * @return the last player.
     */
    public Plane getLastPlayer() {
        return lastPlayer;
    }

    /**
     * @return the container's age in ticks.
     */
    public int getAge() {
        return age;
    }

    /**
     * @return returns true if this powerup container is collectable.
     */
    public boolean isCollectable() {
        return collectable;
    }

    public Delay getTimer() {
        return lifetime;
    }

    /**
     * A hook for drawing the model.
     */
    public void updateModel(float delta) {
        model.draw();
    }

    @Override
    public void collect(IntRect mapBounds, UpdateCallback spatial) {
        // Registers the container on its own layer only when it overlaps the map bounds. While a
        // trigger is pending, it also registers the glow renderer on a fixed minor layer.
        if (overlaps(mapBounds)) {
            spatial.onUpdate(this, getLayer());

            if (triggered) {
                if (glow == null) {
                    glow = new HudBarRenderer(this);
                }
                spatial.onUpdate(glow, LayerIds.getMinorLayer12(6, null));
            }
        }
    }

    public float getFadeAlpha(float width) {
        float alpha = 1.0f;
        // Below HIT_RADIUS the alpha falls linearly; e.g. at half of HIT_RADIUS remaining, the
        // alpha is 0.5.
        float remainingFraction = lifetime.getFractionAfter(width);

        if (remainingFraction < HIT_RADIUS) {
            alpha = (remainingFraction / HIT_RADIUS);
        }

        return alpha;
    }

    @Override
    public void onValue(float width) {
        // The draw position is extrapolated by width times velocity and rounded to whole pixels.
        int x = Math.round(getPosition().x + width * getVelocity().x);
        int y = Math.round(getPosition().y + width * getVelocity().y);

        int rotation = Math.round(getOrientation());
        float fade = getFadeAlpha(width);
        // This local 0.85 is used only for the glow; the model is drawn with the field this.scale.
        float scale = 0.85f;

        // Draws in this order: the background image, the rotated and scaled model, the foreground,
        // and for team containers a team-coloured outline. Each is centred on the position and
        // faded by the same alpha.
        if (showFrame) {
            // draw the background
            ImageRegion under = getGame().getResources().getTexture(
                    "planes/powerup/container_under.png");

            GlDraw.pushMatrix();

            GlDraw.translateBy(x, y);
            GlDraw.translateBy(-under.getWidth() / 2, -under.getHeight() / 2);
            GlDraw.setColorRgba(1.0f, 1.0f, 1.0f, fade);
            under.drawAll();
            GlDraw.popMatrix();
        }

        GlDraw.pushMatrix();

        // stage poly; draw model using actual render coordinates
        GlDraw.translateBy(x, y);
        GlDraw.rotate(rotation);
        GlDraw.scaleUniform(this.scale);
        GlDraw.setColorRgba(1.0f, 1.0f, 1.0f, fade);
        updateModel(width);
        GlDraw.popMatrix();

        if (showFrame) {

            // draw the foreground
            ImageRegion over = getGame().getResources().getTexture(
                    "planes/powerup/container_over.png");
            GlDraw.pushMatrix();

            GlDraw.translateBy(x, y);
            GlDraw.translateBy(-over.getWidth() / 2, -over.getHeight() / 2);
            GlDraw.setColorRgba(1.0f, 1.0f, 1.0f, fade);
            over.drawAll();
            GlDraw.popMatrix();

            if (getTeam() != Team.SPECTATOR) {
                ImageRegion outline = getGame().getResources().getTexture(
                        "planes/powerup/container_outline.png");
                GlDraw.pushMatrix();

                GlDraw.translateBy(x, y);
                GlDraw.translateBy(-outline.getWidth() / 2, -outline.getHeight() / 2);
                GlDraw.setColorAlpha(getTeam().getColor(), fade);
                outline.drawAll();
                GlDraw.popMatrix();
            }
        }

        // Without the frame, the additive glow is drawn instead, with its alpha taken from pulse.
        if (!showFrame) {
            drawGlow(x, y, scale, width);
        }

        if (Colors.debugMode) {
            super.onValue(width);
        }
    }

    private void drawGlow(int x, int y, float scale, float width) {
        // The blend mode is set back to normal afterwards, so later draws are not additive.
        GlDraw.setAdditiveBlend();
        GlDraw.pushMatrix();

        // stage glow image
        GlDraw.translateBy(x, y);
        GlDraw.scaleUniform(scale);
        GlDraw.translateBy(-glowImage.getWidth() / 2, -glowImage.getHeight() / 2);
        GlDraw.setColorRgba(kind.red, kind.green, kind.blue, pulse.step(width));
        glowImage.drawAll();

        GlDraw.popMatrix();
        GlDraw.setNormalBlend();
    }

    @Override
    public int getLayer() {
        return frame;
    }

    @Override
    public ChainedHandler getModel() {
        // A new BaseRule is created on every call.
        return new BaseRule(this);
    }

    @Override
    public void onAttach(Game game) {
        // Adds itself to the world and links itself back to the crate it came from, if there is
        // one.
        game.getWorld().add(this);

        if (attachment != null) {
            attachment.setPowerup(this);
        }

        // Only on a server with a collectable container. A BigBombPowerup always gets an offscreen
        // arrow. An ExplosionDrone gets one only when it is neutral or on the client's team and
        // exactly two players are listed.
        if (game.isServer() && collectable) {
            if (this instanceof BigBombPowerup) {
                game.getWorld().add(new PowerupOffscreenArrow(game, null, this));
            } else if (this instanceof ExplosionDrone
                    && ((getTeam().equals(Team.SPECTATOR) || getTeam().equals(
                            game.getClientState().getTeam())) ? true : false)) {
                if (game.getClientState().getPlayers().size() == 2) {
                    game.getWorld().add(new PowerupOffscreenArrow(game, null, this));
                }
            }

        }
    }

    @Override
    public void onDetach(Game game) {
        // Detaching marks the container dead.
        refresh();
    }

    @Override
    public void write(BitOutputStream dout) {
        // The order here must match read exactly: position, velocity x and y in -25..25, team, the
        // paused flag, the lifetime if not paused, the crate flag and handle, collectable, and the
        // claim flag with owner index and ticks in 0..300.
        WireCodecs.writeBoundedPoint(dout, getPosition(),
                game.getWorld(), 300);
        // v
        dout.writeRangedFloat(-25.0f, 25.0f, 10.0f, getVelocity().x);
        dout.writeRangedFloat(-25.0f, 25.0f, 10.0f, getVelocity().y);
        // team
        Team.defaultScoring.write(getTeam(), dout);
        dout.writeBoolean(paused);

        if (!paused) {
            // The lifetime is only sent while running; a paused receiver keeps its own lifetime
            // value.
            dout.writeRangedFloat(0.0f, PICKUP_RANGE.getValue(), 1.0f, lifetime.getCurrent());
        }

        boolean hasAttachment = attachment != null;
        dout.writeBoolean(hasAttachment);

        if (hasAttachment) {
            getGame().writeHandle(dout, getGame().getHandle(attachment));
        }

        dout.writeBoolean(collectable);

        boolean active = isClaimed();
        dout.writeBoolean(active);
        if (active) {
            WireCodecs.writeOffset(dout, ownerIndex);
            dout.writeRangedInt(0, 300, activeTicks);

        }

    }

    @Override
    public void read(BitInputStream reader) {
        WireCodecs.readBoundedPoint(reader, getPosition(),
                game.getWorld(), 300);
        getVelocity().x = reader.readScaled(-25.0f, 25.0f, 10.0f);
        getVelocity().y = reader.readScaled(-25.0f, 25.0f, 10.0f);

        // setTeam is used so that the tint follows the received team.
        setTeam((Team) Team.defaultScoring.read(reader));
        paused = reader.readBoolean();

        if (!paused) {
            lifetime.setCurrent(reader.readScaled(0.0f, PICKUP_RANGE.getValue(), 1.0f));
        }

        // When the flag is false, a previously read attachment is kept rather than cleared.
        if (reader.readBoolean()) {
            attachment = (PowerupCrate) getGame().getHandle(reader, PowerupCrate.class).resolve(game);
        }

        collectable = reader.readBoolean();

        // When no claim is received, ownerIndex and activeTicks keep their local values.
        if (reader.readBoolean()) {
            ownerIndex = WireCodecs.readOffset(reader);
            activeTicks = reader.readRange(0, 300);
        }
    }

    @Override
    public void dispose() {

        // Removal is only queued on a server; on a client this does nothing.
        if (game.isServer()) {
            game.getServerState()
                    .enqueue(new NuonRemovalAction(game, this));
        }

    }

    @Override
    public void refresh() {
        // After this, isActive and isAlive both return false.
        alive = false;
    }

    /**
     * @return the crate this container came from, or null
     */
    public PowerupCrate getAttachment() {
        return attachment;
    }

    /**
     * @param attachment
     *            the attachment to set
     */
    public void setAttachment(PowerupCrate attachment) {
        this.attachment = attachment;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setCollectable(boolean collectable) {
        this.collectable = collectable;
    }
}
