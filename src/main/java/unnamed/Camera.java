/*
 * Tracks the top-left corner of a 1024 by 768 view, scaled by the stats table's base scale, over
 * the level's map bounds. update runs once per tick: without a live followed plane it moves target
 * by scroll input with edge wrapping, and while following and settling it eases focus toward the
 * plane. interpolate runs per rendered frame with fraction f and derives position, center and
 * bounds from those tick values. Changing the followed plane starts a settle period in which the
 * view blends from the old focus to the plane.
 */
package unnamed;

public class Camera
{
    private final Colors host;
    private final Vec2 position = new Vec2();

    private final Vec2 center = new Vec2();
    private final IntRect bounds = new IntRect();
    private boolean scaled;
    /**
     * While this 0.75 s delay runs, addScrollInput ignores input; it restarts when following ends
     * with a reset pending.
     */
    private final Delay panTimer = new Delay(TimeUnits.framesFromSeconds(0.75F));
    private final Vec2 previousTarget = new Vec2();
    private final Vec2 target = new Vec2();
    private final Vec2 scrollInput = new Vec2();
    /**
     * Frames spent pushing against the left or right map edge; at 30 the target wraps to the other
     * edge.
     */
    private int leftEdgeFrames = 0;
    private int rightEdgeFrames = 0;
    /**
     * After a wrap, input in the same direction is zeroed for these 15 frames, which holds the
     * view at the new edge.
     */
    private int leftBounceTimer = 0;
    private int rightBounceTimer = 0;
    private final Vec2 previousFocus = new Vec2();
    private final Vec2 focus = new Vec2();
    private final Vec2 focusTarget = new Vec2();

    private final Vec2 scratchA = new Vec2();
    private final Vec2 scratchB = new Vec2();
    private final float scrollSpeed = 8.0F;

    private final Vec2 lastPosition = new Vec2();
    private final Vec2 movement = new Vec2();
    private Plane followed;
    private int settleFrames;
    private boolean wasFollowing;
    private boolean pendingReset;
    private XpProgressBar followMarker;

    public Camera(Colors host)
    {
        this.host = host;
    }

    /**
     * Settle length in frames, taken from the plane's settle delay.
     */
    private static final int settleDuration = (int)Plane.SETTLE_DELAY.getValue();

    public void setFollowed(Plane followed) {
        if (this.followed != followed) {
            this.followed = followed;
            // Any change of followed plane, including to null, restarts the settle period and arms
            // the pan-timer reset for when following ends.
            this.settleFrames = settleDuration;
            this.pendingReset = true;
            if ((followed != null) && (followed.isAlive()) && (this.host.getGameState().hasDataCache())) {
                // An existing marker is ended by expiring its timer before a new one is added; a
                // marker is made only for a live plane with a data cache, and never in debug mode.
                if (this.followMarker != null) {
                    this.followMarker.getTimer().expire();
                }
                if (!Colors.debugMode) {
                    this.followMarker = new XpProgressBar(followed);
                    this.host.getGameState().getWorld().add(this.followMarker);
                }
            }
        }
    }

    public Plane getFollowed()
    {
        return this.followed;
    }

    public void clearPanTimer()
    {
        this.panTimer.expire();
        this.pendingReset = false;
    }

    public boolean isPanning() {
        return !this.panTimer.isExpired();
    }

    public boolean isFollowing() {
        if ((this.followed != null) && (this.followed.isAlive())) {
            return true;
        }
        return false;
    }

    public void update()
    {
        if (this.settleFrames > 0) {
            this.settleFrames -= 1;
        }
        // Movement is the change in position since the previous update call, as reported by
        // getMovement.
        this.movement.set(this.position.x - this.lastPosition.x, this.position.y - this.lastPosition.y);
        this.lastPosition.set(this.position);
        if (!isFollowing()) {
            this.panTimer.tick();
            this.previousTarget.set(this.target);

            updateEdgeScroll();

            this.target.addInPlace(this.scrollInput);
            clampToBounds(this.target);
            // Free scrolling keeps focus equal to target, so a later switch to following starts
            // from the current view.
            this.focus.set(this.target);
            this.previousFocus.set(this.target);
        }
        if (updateFollowState())
            moveFocus();
    }

    private void updateEdgeScroll()
    {
        int leftScroll = this.scrollInput.x < 0.0F ? 1 : 0;
        int rightScroll = this.scrollInput.x > 0.0F ? 1 : 0;
        float minX = getMinX();
        float maxX = getMaxX();

        // Example: holding left with target.x at minX for 30 updates jumps target.x to maxX and
        // zeroes left input for the next 15.
        if ((this.target.x == minX) && (leftScroll != 0)) {
            this.leftEdgeFrames += 1;
            if (this.leftEdgeFrames == 30) {
                this.target.x = maxX;
                this.leftBounceTimer = 15;
            }
        } else {
            this.leftEdgeFrames = 0;
        }
        if ((this.target.x == maxX) && (rightScroll != 0)) {
            this.rightEdgeFrames += 1;
            if (this.rightEdgeFrames == 30) {
                this.target.x = minX;
                this.rightBounceTimer = 15;
            }
        } else {
            this.rightEdgeFrames = 0;
        }
        if (this.leftBounceTimer > 0) {
            this.leftBounceTimer -= 1;
            if (leftScroll != 0) {
                this.scrollInput.x = 0.0F;
            }
        }
        if (this.rightBounceTimer > 0) {
            this.rightBounceTimer -= 1;
            if (rightScroll != 0)
                this.scrollInput.x = 0.0F;
        }
    }

    public boolean isOutside(float x, float y)
    {
        IntRect rect = this.bounds;
        if ((x < rect.left) || (x > rect.right)) return true;
        if ((y < rect.top) || (y > rect.bottom)) {
            return true;
        }
        return false;
    }

    /**
     * Treats the point as a square of half-size radius; it is outside only when that square lies
     * wholly beyond one side of the view.
     */
    public boolean isOutside(float x, float y, float radius)
    {
        IntRect rect = this.bounds;
        if ((x + radius < rect.left) || (x - radius > rect.right)) return true;
        if ((y + radius < rect.top) || (y - radius > rect.bottom)) {
            return true;
        }
        return false;
    }

    public boolean isInside(float x, float y, float radius)
    {
        return !isOutside(x, y, radius);
    }

    public void addScrollInput(int dx, int dy, float scale)
    {
        if (!isPanning())
            this.scrollInput.set(dx * scale, dy * scale);
    }

    private boolean updateFollowState()
    {
        // True while the plane is alive and either still settling, or its powerup timer is active
        // but not planting; the second case also ends settling at once. A true result makes update
        // ease the focus and interpolate draw from the focus.
        Plane plane = getFollowed();
        if ((plane == null) || (!plane.isAlive()))
            return false;
        boolean dead = false;
        if ((plane.getPowerupTimer().isActive()) && (!plane.getPowerupTimer().isPlanting()))
            dead = true;
        if (dead)
            this.settleFrames = 0;
        boolean settling = this.settleFrames > 0;
        if ((dead) || (settling))
            return true;
        return false;
    }

    public void interpolate(float f)
    {
        boolean following = isFollowing();

        if (following) {
            Plane plane = getFollowed();
            if (updateFollowState())
            {
                // Position is lerped between the last two focus values from update.
                float x = this.previousFocus.x + f * (this.focus.x - this.previousFocus.x);
                float y = this.previousFocus.y + f * (this.focus.y - this.previousFocus.y);

                this.position.set(x, y);
                if (settleFrames > 0) {
                    // Blend rises as settleFrames runs down. For example, with a settle length of
                    // 20, settleFrames at 10 and f at 0.5, it is 1 - 9.5/20 = 0.525, pulling the
                    // view toward the plane-centred spot.
                    float blend = 1.0F - (this.settleFrames - f) / settleDuration;

                    float targetX = plane.getRenderX(f);
                    float targetY = plane.getRenderY(f);
                    float scale = this.host.getStatsTable().getBaseScale();
                    float offsetX = targetX - 1024.0F * scale / 2.0F;
                    float offsetY = targetY - 768.0F * scale / 2.0F;

                    this.position.x = MathUtils.lerp(blend, this.position.x, offsetX);
                    this.position.y = MathUtils.lerp(blend, this.position.y, offsetY);
                }
            }
            else
            {
                // Outside settling, the view locks to the plane's render position, centred by half
                // the scaled view size.
                float x = plane.getRenderX(f);
                float y = plane.getRenderY(f);
                float scale = this.host.getStatsTable().getBaseScale();

                this.position.set(x - 1024.0F * scale / 2.0F, y - 768.0F * scale / 2.0F);
            }
        }
        else if (this.wasFollowing)
        {
            // On the first frame after following ends, free scrolling resumes from where the view
            // is, with scroll input cleared; a pending reset starts the pan timer, which briefly
            // blocks scroll input.
            this.target.set(this.position);
            this.previousTarget.set(this.target);
            this.scrollInput.setZero();
            if (this.pendingReset) {
                this.panTimer.reset();
                this.pendingReset = false;
            }
            this.focus.set(this.target);
            this.previousFocus.set(this.target);
        } else {
            // Free scrolling lerps between the last two targets.
            float x = this.previousTarget.x + f * (this.target.x - this.previousTarget.x);
            float y = this.previousTarget.y + f * (this.target.y - this.previousTarget.y);

            this.position.set(x, y);
        }
        // Clamping runs after every branch, so the position stays inside the arena.
        clampToBounds(this.position);

        float scale = this.host.getStatsTable().getBaseScale();

        this.scaled = (scale != 1.0F);

        float width = 1024.0F * scale;
        float height = 768.0F * scale;

        this.center.set(this.position.x + width / 2.0F, this.position.y + height / 2.0F);

        // Bounds are truncated to ints and used by isOutside.
        this.bounds.setBounds((int)this.position.x, (int)this.position.y, (int)(this.position.x + width), (int)(this.position.y + height));

        this.wasFollowing = following;
    }

    private float getMinX()
    {
        return this.host.getLevel().getMapData().getBounds().left;
    }

    private float getMaxX() {
        // Largest top-left x that still fits the scaled view width inside the map.
        return this.host.getLevel().getMapData().getBounds().right - 1024.0F * this.host.getStatsTable().getBaseScale();
    }

    private void clampToBounds(Vec2 point)
    {
        IntRect arena = this.host.getLevel().getMapData().getBounds();
        float scale = this.host.getStatsTable().getBaseScale();

        // Keeps the whole view inside the arena, then floors both coordinates at zero; the zero
        // floor comes last, so it wins when the arena is smaller than the view.
        point.x = MathUtils.clamp(point.x, arena.left, arena.right - 1024.0F * scale);
        point.y = MathUtils.clamp(point.y, arena.top, arena.bottom - 768.0F * scale);

        if (point.x < 0.0F)
            point.x = 0.0F;
        if (point.y < 0.0F)
            point.y = 0.0F;
    }

    public Vec2 getPosition()
    {
        return this.position;
    }

    public Vec2 getCenter()
    {
        return this.center;
    }

    public IntRect getBounds()
    {
        return this.bounds;
    }

    public boolean isScaled()
    {
        return this.scaled;
    }

    public Vec2 getMovement()
    {
        return this.movement;
    }

    private void moveFocus()
    {
        this.previousFocus.set(this.focus);
        if (isFollowing()) {
            Plane plane = getFollowed();
            Vec2 planePosition = plane.getPosition();
            Vec2 planeOffset = plane.getVelocity();

            // Focus first moves by the plane's velocity, then closes a quarter of the remaining
            // gap to the plane-centred target, which is placed one velocity step ahead.
            this.focus.addInPlace(planeOffset);

            float x = planePosition.x + planeOffset.x;
            float y = planePosition.y + planeOffset.y;
            float scale = this.host.getStatsTable().getBaseScale();

            this.focusTarget.set(x - 1024.0F * scale / 2.0F, y - 768.0F * scale / 2.0F);
            clampToBounds(this.focusTarget);
        }
        float dx = this.focusTarget.x - this.focus.x;
        float dy = this.focusTarget.y - this.focus.y;

        // Within 2 units it snaps: a gap of 10 closes by 2.5 this tick, while a gap of 1.5 closes
        // fully.
        if (dx * dx + dy * dy < 4.0F)
            this.focus.set(this.focusTarget);
        else {
            this.focus.x += dx * 0.25F;
            this.focus.y += dy * 0.25F;
        }
    }
}
