/*
 * Draws a preview of the selected plane that swings between its bank limits and every 5 to 10
 * seconds spins a full turn. rebuild creates the sprite, sets the swing range to plus or minus the
 * sprite's bank limit and measures the tallest frame. update steps the curve and timers each
 * frame, and render picks the heading from them. Nothing moves unless the indicator is forced and
 * the selection is not random.
 */
package unnamed;

public class RotatingIndicator extends ElementFactory {
    private static final Duration DAMPING = TimeUnits.framesFromSeconds(0.9F);
    private float maxAngle = 20.0F;
    private float minAngle = -20.0F;
    private ProjectResources state;
    private Plane sprite;
    private int centerX;
    private int centerY;
    private float angle = minAngle;
    /**
     * True while the plane swings along the curve; false during a full spin.
     */
    private boolean reversing;
    private Team team;
    private boolean clockwise;
    private float baseAngle;
    private Delay swingTimer = new Delay(DAMPING);
    private Delay resetTimer = new Delay(DAMPING);
    private Delay speedTimer = new Delay(new Duration(0.0F));
    private Modifier angleCurve;
    private Game gameContext;
    private float scale = 1.0F;
    private boolean forced = false;
    private Selection controller;

    @Override
    protected void computePreferredSize() {
    }

    public RotatingIndicator(Game game, Selection controller) {
        setFocusable(false);
        gameContext = game;
        state = game.getResources();
        this.controller = controller;
        // Builds the sprite and measures it before its size is taken as the preferred size.
        rebuild();
        setPreferredSize(getSize());
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        rebuild();
    }

    private void rebuild() {
        if (state == null) return;

        // An unset or spectator team falls back to the team that HangarPanel.resolveIcon gives for
        // the selection.
        Team team = this.team != null && this.team != Team.SPECTATOR ? this.team : HangarPanel.resolveIcon(controller);
        sprite = PlaneType.create(gameContext, controller, 0, team);

        float limit = sprite.getBankLimit();
        maxAngle = limit;
        minAngle = -limit;
        angleCurve = new PingPongInterpolator(minAngle, true, minAngle, maxAngle, DAMPING);
        // The new curve and timers start over, so every resize or team change restarts the
        // animation.
        restart();

        int width = (int) (sprite.getCurrentFrame().getLevel().getWidth() * scale);
        int height = 0;

        // Calculate max height
        for (int angle = -180; angle < 181; angle++) {
            sprite.setHeadingRaw(angle);
            float actHeight = sprite.getCurrentFrame().getLevel().getHeight() * scale;

            if (actHeight > height)
                height = Math.round(actHeight + 0.5f);
        }

        centerX = getWidth() / 2;
        // Comes out at about half the component height, give or take a pixel from integer
        // division; e.g. height 100 and sprite 33 give 33 + 16 = 49.
        centerY = (getHeight() - height) / 2 + height / 2;

        size.width = width;
        size.height = height;
    }

    private void restart() {
        angleCurve.begin();
        reversing = true;
        clockwise = false;
        // Starting half-way means the first spin check comes after half a swing period.
        swingTimer.setElapsed(DAMPING.getValue() / 2f);
        resetTimer.setElapsed(0.0F);
        speedTimer.reset(TimeUnits.framesFromMillis(0));
        speedTimer.reset();
    }

    @Override
    public void update() {
        super.update();
        if (!isActive()) return;

        angleCurve.end();
        resetTimer.tick();
        swingTimer.tick();
        speedTimer.tick();

        if (swingTimer.isExpired()) {
            // A spin begins only once the wait is over and the plane is swinging. The curve is
            // moved on by one swing length, the start angle and direction are read from it, and
            // the next wait is set to a random 5 to 10 seconds.
            if (speedTimer.isExpired() && reversing) {
                reversing = false;

                for (int i = 0; i < DAMPING.getValue(); ++i)
                    angleCurve.end();

                resetTimer.reset();
                baseAngle = angleAt(0);
                float diff = angleAt(1) - angleAt(0);
                // A falling angle across one step means clockwise; e.g. 10 then 8 gives diff -2.
                clockwise = diff < 0;
                float delay = MathUtils.randomFloatRange(5.0F, 10.0F);
                speedTimer.reset(TimeUnits.framesFromSeconds(delay));
                speedTimer.reset();
            }
            swingTimer.reset();
        }

        if (resetTimer.isExpired())
            reversing = true;
    }

    private boolean isActive() {
        // Animates only when forced and the selection is not one of the random choices.
        if (forced && !controller.isAllRandom() && !controller.isConfigRandom())
            return true;

        return false;
    }

    private boolean isShown() {
        if (!isFocused() && !forced) return false;
        return true;
    }

    @Override
    public void render(float interpolation) {
        GlDraw.pushMatrix();
        GlDraw.setColor(RgbaColor.WHITE);
        float angle = this.angle;

        if (isActive()) {
            if (reversing) {
                angle = angleAt(interpolation);
            }
            else {
                // During a spin the heading runs from baseAngle to baseAngle plus or minus 360 as
                // resetTimer's fraction goes from 0 to 1; e.g. baseAngle 15 at fraction 0.5 gives
                // 195 clockwise.
                if (clockwise)
                    angle = MathUtils.lerp(resetTimer.getElapsedFractionAfter(interpolation), baseAngle, baseAngle + 360);
                else
                    angle = MathUtils.lerp(resetTimer.getElapsedFractionAfter(interpolation), baseAngle, baseAngle - 360);
            }
        }

        GlDraw.translateBy(centerX, centerY);
        if (isShown()) {
            GlDraw.scaleUniform(scale);
        }
        sprite.setHeadingDeg(angle);
        GlDraw.popMatrix();
    }

    private float angleAt(float alpha) {
        return angleCurve.step(alpha);
    }

    @Override
    public void setVisible(boolean visible) {
        if (this.visible == visible) return;
        super.setVisible(visible);
        if (visible && !isFocused())
            requestFocus();
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    /** Shows the plane in the given team's colours; the sprite is built again for it. */
    public void setTeam(Team team) {
        this.team = team;
        rebuild();
    }
}
