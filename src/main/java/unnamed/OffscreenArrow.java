package unnamed;

public abstract class OffscreenArrow extends EmptyBoundsComponent implements FloatCallback
{

    // upper bound for the edge intersection coordinates
    private static final int MAX_DIST = (int) Math.sqrt(2.14748364E08);

    private Game owner;
    private int startX;
    private int posX;
    private int posY;
    private float angle;
    private float scale;
    private float spin;

    // fade time when arrow shows / hides
    private static final float FADE_IN_TIME = TimeUnits.framesFromSeconds(.13f).getValue();
    private static final float FADE_OUT_TIME = TimeUnits.framesFromSeconds(.20f).getValue();

    /** time left to fade in */
    private float fadeIn;
    /** time left to fade out */
    private float fadeOut;

    public OffscreenArrow(Game owner)
    {
        this.owner = owner;
        // A random offset up to 1000 gives each arrow its own depth so overlapping arrows sort in
        // a stable order.
        startX = LayerIds.getMinorLayer12(2, null)
        // random offset within the layer
                + MathUtils.randomInt(1000);
    }

    @Override
    public void update()
    {
    }

    @Override
    public int getLayer()
    {
        return startX;
    }

    /**
     * The arrow is drawn wherever the view is, at its own depth.
     */
    public void collect(IntRect view, UpdateCallback callback)
    {
        callback.onUpdate(this, getLayer());
    }

    public void onValue(float frame)
    {
        render(frame);
    }

    public void resetSpin()
    {
        spin = 0.0f;
    }

    public void render(float frame)
    {
        RgbaColor color = getColor(frame);
        float alpha = color.alpha;
        // A fully transparent arrow draws nothing and clears both fades, so it fades in fresh the
        // next time it appears.
        if (alpha == 0.0f)
        {
            // reset fades immediately whenever arrow is not visible
            fadeIn = 0.0f;
            fadeOut = 0.0f;
            return;
        }

        final float spinElapsed = owner.getTickCount() + frame;
        final boolean onScreen = !owner.getClientState().getCamera().isOutside(getTargetX(frame), getTargetY(frame));

        // When the target is outside the camera the arrow points from the edge toward it and both
        // fade timers restart.
        if (!onScreen)
        {
            // if off-screen, place arrow on the camera edge
            aimAt(frame);
            fadeIn = FADE_IN_TIME;
            fadeOut = FADE_OUT_TIME;
        }
        else
        {
            // otherwise move from current location
            // toward the target
            updateAngle(frame, spin, spinElapsed);
        }

        // Stores the current time so the next frame measures elapsed time from here.
        spin = spinElapsed;

        final ImageRegion image = owner.getResources().getTexture(
                onScreen ? "planes/powerup/border_plus_faded_arrow.png"
                        : "planes/powerup/border_plus_arrow.png");

        final float arrowAngle = this.angle + 180;

        GlDraw.pushMatrix();
        {
            GlDraw.translateBy(posX, posY);
            GlDraw.rotate(arrowAngle);
            GlDraw.scaleUniform(scale);
            {
                GlDraw.pushMatrix();
                {
                    // The circle sits 38 units along the arrow, the same offset used to place the
                    // icon below.
                    GlDraw.translateBy(38.0f, 0.0f);
                    GlDraw.setColorAlpha(RgbaColor.WHITE, alpha);
                    LineDrawer.drawArrow(0.0f, 0.0f, 17.0f);
                }
                GlDraw.popMatrix();
                GlDraw.translateBy(0.0f, (float) (-image.getHeight() / 2));
                GlDraw.setColor(color);
                image.drawAll();
            }
        }
        GlDraw.popMatrix();

        // draw icon
        GlDraw.pushMatrix();
        {
            GlDraw.translateBy(
                    posX + scale * MathUtils.cosDegrees(arrowAngle) * 38,
                    posY + scale * MathUtils.sinDegrees(arrowAngle) * 38);
            GlDraw.scaleUniform(scale);
            GlDraw.setColorAlpha(RgbaColor.WHITE, alpha);
            drawIcon();
        }
        GlDraw.popMatrix();
    }

    private final float MAX_TURN = 7;
    private final float TURN_DECAY = .015f;

    private void updateAngle(float frame, float spin, float spinElapsed)
    {

        // time since last spin
        final float spinTime = spinElapsed - spin;
        // part of that time left after the fade-in
        float fadeTime = spinTime - fadeIn;
        if (fadeIn > 0.0f)
            fadeIn = Math.max(fadeIn - spinTime, 0.0f);
        // default orbit
        float orbit = getDirection();

        if (fadeOut > 0.0f)
        {
            if (fadeTime > 0.0f)
                fadeOut = Math.max(fadeOut - fadeTime, 0.0f);

            // grow the orbit while fading out
            orbit = MathUtils.remap(1.0f - fadeOut / FADE_OUT_TIME, 0.0f,
                    1.0f, 15.0f, orbit);
        }

        final int targetX = getTargetX(frame);
        final int targetY = getTargetY(frame);

        if (fadeTime > 0.0f)
        {
            // orbit behind power-up
            float targetAngle = 270;

            // orbit on bottom of screen
            if (spin > 0.0f
                    && targetY + orbit + 14 > owner.getController().getDisplayMode().getHeight() - 20)
            {
                targetAngle = isVisible() ? 180.0f : 0.0f;
            }
            // limit turning on first update
            final float maxTurn = spin == 0.0f ? 180.0f : MAX_TURN * fadeTime;
            // calculate turn angle within range
            final float turnAngle = MathUtils.clamp( MathUtils.wrapFloat(
                    targetAngle - angle, -180, 180), -maxTurn, maxTurn);
            // correct arrow scale gradually
            scale = MathUtils.clamp(scale - TURN_DECAY * fadeTime, 1.0f, 1.37f);
            angle += turnAngle;
        }

        // update arrow position
        posX = Math.round(targetX + orbit
                * MathUtils.cosDegrees(angle + 180));
        posY = Math.round(targetY + orbit
                * MathUtils.sinDegrees(angle + 180));
    }

    private void aimAt(float frame)
    {
        // find arrow position on the camera edge
        Colors screen = owner.getClientState();
        final Camera camera = screen.getCamera();
        final IntRect bounds = camera.getBounds();
        final Vec2 center = camera.getCenter();
        int centerX = Math.round(center.x);
        int centerY = Math.round(center.y);
        // use the plane position instead of the camera center when set
        if (screen.hasLiveUnit())
        {
            // find plane position at given frame
            Plane plane = screen.getCurrentUnit();
            centerX = plane.getRenderX(frame);
            centerY = plane.getRenderY(frame);
        }
        final int targetX = getTargetX(frame);
        final int targetY = getTargetY(frame);

        // angle from center to target
        this.angle = MathUtils.angleBetweenCoords(centerX, centerY, targetX,
                targetY);

        // intersect camera edges along the line to the target to find
        // screen location
        final int xVert = centerX < targetX ? bounds.right - 15
                : bounds.left + 15;
        final int yHoriz = centerY < targetY ? bounds.bottom - 15
                : bounds.top + 15;
        // Vertical and horizontal lines are handled separately to avoid dividing by zero below.
        if (centerX == targetX)
        {
            posX = centerX;
            posY = yHoriz;
        }
        else if (centerY == targetY)
        {
            posX = xVert;
            posY = centerY;
        }
        else
        {
            // get point the vertical line through
            int ix = xVert;
            int iy = (ix - centerX) * (targetY - centerY) / (targetX - centerX)
                    + centerY;
            // validate within computational bounds
            if (Math.abs(iy) > MAX_DIST)
                iy = MAX_DIST;

            // get point on horizontal line through
            int jy = yHoriz;
            int jx = (jy - centerY) * (targetX - centerX) / (targetY - centerY)
                    + centerX;
            if (Math.abs(jx) > MAX_DIST)
                jx = MAX_DIST;

            // use the closer intersection point
            if (MathUtils.squaredDistanceInt(centerX, centerY, ix, iy) < MathUtils
                    .squaredDistanceInt(centerX, centerY, jx, jy))
            {
                posX = ix;
                posY = iy;
            }
            else
            {
                posX = jx;
                posY = jy;
            }
            // scale arrow for distance
            final float distance = MathUtils.distanceInt(posX, posY, targetX, targetY);
            // Scale drops linearly from 1.37 to 0.85 over 1300 units; for example 650 units gives
            // 1.11.
            if (distance < 1.0f)
                scale = 1.37f;
            else if (distance < 1300)
                scale = MathUtils.lerp(distance / 1300.0f, 1.37f, 0.85f);
            else
                scale = 0.85f;
        }
    }

    public abstract boolean isVisible();

    public abstract RgbaColor getColor(float time);

    public abstract float getDirection();

    public abstract int getTargetX(float time);

    public abstract int getTargetY(float time);

    public abstract void drawIcon();
}
