/*
 * Draws an image region attached to a moving object, with a size pulse driven by a short timer.
 * Each onValue call places the region at the renderer's position and angle and offsets it by the
 * given point. It then scales the region by 0.2 plus 0.8 times the timer's fraction, multiplied by
 * alpha, and draws it in white.
 */
package unnamed;

public class SpriteEffect implements FloatCallback {

    // --------------------------------------------------------------------
    // Constants
    // --------------------------------------------------------------------

    private static final Vec2[] frames = Vec2.fromFloats(
            0, -1,
            0, 1,
            2, 2,
            8, 0,
            2, -2);
    private static RgbaColor color = new RgbaColor(0.9f, 0.64f, 0.14f);

    private static final Vec2[] shadowFrames = Vec2.fromFloats(
            2, 1,
            6, 0,
            2, -1,
            0, 0);
    private static RgbaColor shadowColor = new RgbaColor(1, 1, 0);

    private static float pulseMin = 0.2f;
    private static float pulseMax = 1.0f;

    private FloatIntMapper renderer;

    private Vec2 frame;
    private float scale;
    private Delay timer;
    private float alpha = 1;
    private ImageRegion font;

    public SpriteEffect(ImageRegion font, FloatIntMapper renderer, Vec2 point, float initialScale) {
        this.font = font;
        this.renderer = renderer;
        frame = point;
        scale = initialScale;
        // The timer lasts a sixth of a second, converted to frames, and is expired at once, so
        // isRunning is false until the timer is reset.
        timer = new Delay(TimeUnits.framesFromSeconds(1 / 6f));
        timer.expire();
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setScale(float s) {
        scale = s;
    }

    /**
     * Call to trigger animation.
     */
    public void start() {
        timer.reset();
    }

    public Delay getTimer() {
        return timer;
    }

    /**
     * Call to stop animation.
     */
    public void stop() {
        timer.reset();
    }

    public boolean isRunning() {
        return !timer.isExpired();
    }

    public void onValue(float f) {
        int x = renderer.getRenderX(f);
        int y = renderer.getRenderY(f);
        int angle = renderer.getRenderAngle(f);

        GlDraw.pushMatrix();
        GlDraw.translateBy(x, y);
        GlDraw.rotate((float) angle);
        GlDraw.translate(frame);

        GlDraw.rotate(scale);

        // For a fraction of 0.5: 0.2 + 0.5 × 0.8 = 0.6, so with alpha 1 the region is drawn at 0.6
        // scale.
        float pulseAlpha = pulseMin + timer.getFractionAfter(f) * (pulseMax - pulseMin);
        GlDraw.scaleUniform(pulseAlpha * this.alpha);

        // Shifting left by 7 and up by half the region's height centres it vertically on the
        // offset point.
        GlDraw.translateBy(-7, -font.getHeight() / 2);

        GlDraw.setColor(RgbaColor.WHITE);
        font.drawAll();

        GlDraw.popMatrix();
    }
}
