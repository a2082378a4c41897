/*
 * Animated effect for a force wall: a scrolling textured beam, a flickering strip of electric
 * frames and a cap image at each end. The constructor loads images and captures the wall's centre,
 * angle, bounds and usable length. update advances two scroll counters each tick, and collect
 * queues three draw callbacks on layers 4, 5 and 6 when the bounds meet the viewport. renderFrame
 * grows the beam during fade-in and fades it near the end. It also sets startX, startY and length,
 * which renderElectric and refresh reuse, so until it has run they draw from zero values. dispose
 * spawns two spinning end-cap particles.
 */
package unnamed;

public class ElectricWall extends AnimatedEffect implements Refreshable {
    /**
     * Beam growth time in frames, derived from 0.18 seconds by TimeUnits.
     */
    private static final float FADE_IN_FRAMES = TimeUnits.framesFromSeconds(0.18F).getValue();
    private static final Duration BEAM_DURATION = TimeUnits.framesFromSeconds(1.5F);
    private Game game;
    private float beamOffset;
    /**
     * Beam texture scroll per frame: -211.2 divided by the number of frames in one second, so the
     * texture moves 211.2 units per second in the negative direction.
     */
    private static final float BEAM_SCROLL_SPEED = -211.20001F / TimeUnits.framesFromSeconds(1.0F).getValue();
    private float beamTime;
    /**
     * Electric frame advance per frame, 15 per second.
     */
    private static final float ELECTRIC_SCROLL_SPEED = 15F / TimeUnits.framesFromSeconds(1.0F).getValue();
    private Texture beamTexture;
    private ImageRegion[] electricFrames;
    private final IntRect bounds;
    private ImageRegion wallImage;
    private FloatCallback beamCallback;
    private FloatCallback electricCallback;
    private Vec2 center;
    private float angle;
    private boolean capped;
    private float startX;
    private float startY;
    private float length;
    private float maxLength;
    /**
     * Current opacity; it stays 1 until the last 0.1 of remaining time, then falls linearly.
     */
    private float alpha = 1F;

    public ElectricWall(Game game, ForceWall wall) {
        super(ForceWall.LIFETIME);
        this.game = game;
        this.wallImage = game.getResources().getTexture("render/powerups/wall/" + wall.getOwner().getBody2().getDisplayName() + "_0000.png");
        this.beamTexture = game.getResources().getTexture("planes/powerup/wall/beam_texture.png").getTextures()[0];
        this.electricFrames = new ImageRegion[3];
        for (int i = 0; i < this.electricFrames.length; i++) {
            this.electricFrames[i] = game.getResources().getTexture("planes/powerup/wall/electric_" + i + ".png");
        }

        this.beamCallback = new ValueSinkAdapter(this);
        this.electricCallback = new RefreshCallback(this);
        this.center = new Vec2(wall.getPosition());
        // The drawing angle is the wall orientation plus 90 degrees.
        this.angle = wall.getOrientation() + 90F;
        this.bounds = new IntRect(wall.getBounds());
        // The usable length is the distance between the wall's two points minus one cap width,
        // because a cap centred at each end adds half a width beyond it: points 200 apart with a
        // 20-wide cap give 180.
        this.maxLength = wall.getPoints()[0].distance(wall.getPoints()[1]) - this.wallImage.getWidth();
    }

    @Override
    public void update() {
        super.update();
        // Both counters grow without bound; the render methods add a further fraction alpha of one
        // step.
        beamOffset += BEAM_SCROLL_SPEED;
        beamTime += ELECTRIC_SCROLL_SPEED;
    }

    @Override
    public void collect(IntRect viewport, UpdateCallback cb) {
        // Nothing is queued when the wall's bounds miss the viewport.
        if (this.bounds.intersects(viewport)) {
            cb.onUpdate(this, LayerIds.getMinorLayer(4, this.beamTexture));
            cb.onUpdate(this.beamCallback, LayerIds.getMinorLayer(5, this.electricFrames[0].getTextures()[0]));
            cb.onUpdate(this.electricCallback, LayerIds.getMinorLayer(6, this.wallImage.getTextures()[0]));
        }
    }

    /**
     * Lays copies of the frames end to end along x, centred vertically, until totalLength is
     * covered. Each copy is stretched horizontally to len, and the last one is clipped to the
     * remaining length. Neighbouring copies overlap by one unit because the cursor advances len -
     * 1. With advanceAnimation false, as renderElectric passes it, every copy uses frame
     * startFrame modulo the frame count.
     */
    private static void drawElectric(ImageRegion[] frames, int startFrame, boolean advanceAnimation, float totalLength, boolean showLightning) {
        int frameW = frames[0].getWidth();
        int frameH = frames[0].getHeight();
        GlDraw.pushMatrix();
        GlDraw.translateBy(0, Math.round(-frameH / 2F));
        float winLen = 0.0F;
        boolean lastCopy = false;
        for (int i = startFrame; !lastCopy;) {
            float len = frameW;
            if (showLightning) {
                // A random factor between 0.4 and 1.6 gives the flicker: for a frame width of 20,
                // each copy spans 8 to 32.
                len *= MathUtils.randomFloatRange(0.4F, 1.6F);
            }
            // Example: with totalLength 50, 40 already drawn and a next len of 20, len becomes 10
            // and the loop ends after this copy.
            if (winLen + len > totalLength) {
                len = totalLength - winLen;
                lastCopy = true;
            }
            GlDraw.pushMatrix();
            GlDraw.scale(len / frameW, 1F);
            ImageRegion frame = frames[i % frames.length];
            if (advanceAnimation) {
                i++;
            }
            frame.drawAll();
            GlDraw.popMatrix();
            winLen += len - 1;
            GlDraw.translateBy(len - 1, 0);
        }
        GlDraw.popMatrix();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The end-cap debris is skipped when filtering is LOW.
        if (this.game.getOptions().getDisplaySettings().getFiltering() != Priority.LOW) {
            float vel = MathUtils.randomFloatRange(1.5F, 2.5F);
            // Both particles share one spin speed between 1.5 and 2.5, whose sign flips when
            // MathUtils.oneIn(2) holds.
            if (MathUtils.oneIn(2)) {
                vel = -vel;
            }
            for (int i = 0; i < 2; i++) {
                TrackList polygon = this.game.getResources().findByKey("planes/powerup/wall/end_cap.poly");
                Particle animation = new Particle(polygon.toArray(), BEAM_DURATION);
                animation.setSprite(new Viewport(this.wallImage, polygon.getStyle().getCamera()));
                // The first particle sits at the beam start and the second at start plus length
                // along the angle, the same two points where refresh draws the caps.
                if (i == 0) {
                    animation.setPosition(this.startX, this.startY);
                } else {
                    animation.setPosition(this.startX + (MathUtils.cosDegrees(this.angle) * this.length), this.startY + (MathUtils.sinDegrees(this.angle) * this.length));
                }
                animation.setOrientation(this.angle);
                animation.setAngularVelocity(vel);
                animation.setType(ShapeFlags.FADE_OUT | ShapeFlags.NO_COLLISION);
                this.game.getWorld().add(animation);
            }
        }
    }

    @Override
    public void renderFrame(float alpha) {
        // While growing, length interpolates from 0 to maxLength over FADE_IN_FRAMES, so at half
        // that time it is half of maxLength. Once it is full, capped stops the start point from
        // being recomputed.
        if (!this.capped) {
            float time = getTimer().getElapsedAfter(alpha);
            if (time < FADE_IN_FRAMES) {
                this.length = MathUtils.lerp(time / FADE_IN_FRAMES, 0.0F, this.maxLength);
            } else {
                this.length = this.maxLength;
                this.capped = true;
            }
            // The start is set back from the centre by half the length along the angle, so the
            // beam stays centred as it grows.
            this.startX = this.center.x - (MathUtils.cosDegrees(this.angle) * this.length / 2F);
            this.startY = this.center.y - (MathUtils.sinDegrees(this.angle) * this.length / 2F);
        } else {
            float time = getTimer().getRemainingAfter(alpha);
            // In the last 0.1 of remaining time, alpha falls linearly: 0.05 left gives 0.5.
            if (time < 0.1F) {
                this.alpha = (time / 0.1F);
            }
        }
        GlDraw.setColorRgba(1.0F, 1.0F, 1.0F, this.alpha);
        GlDraw.pushMatrix();
        GlDraw.translateBy(this.startX, this.startY);
        GlDraw.rotate(this.angle);
        // The scroll offset in texture pixels runs a fraction alpha of one step ahead. Dividing it
        // by the texture width turns it into a texture coordinate, and the quad spans length /
        // texW texture widths.
        float scrollAmount = this.beamOffset + (BEAM_SCROLL_SPEED * alpha);
        GlDraw.begin(7, this.beamTexture);
        float texW = this.beamTexture.getWidth();
        float texH = this.beamTexture.getHeight();
        float minTx = scrollAmount / texW;
        float maxTx = minTx + (this.length / texW);
        float minTy = 0;
        float maxTy = 1;
        float minX = 0;
        float maxX = this.length;
        // The quad is as tall as the texture and centred on the beam axis.
        float minY = -texH / 2F;
        float maxY = texH / 2F;
        GlDraw.texCoord(minTx, minTy);
        GlDraw.vertex(minX, minY);
        GlDraw.texCoord(maxTx, minTy);
        GlDraw.vertex(maxX, minY);
        GlDraw.texCoord(maxTx, maxTy);
        GlDraw.vertex(maxX, maxY);
        GlDraw.texCoord(minTx, maxTy);
        GlDraw.vertex(minX, maxY);
        GlDraw.end();
        GlDraw.popMatrix();
    }

    final void renderElectric(float alpha) {
        GlDraw.setColorRgba(1.0F, 1.0F, 1.0F, this.alpha);
        GlDraw.pushMatrix();
        GlDraw.translateBy(this.startX, this.startY);
        GlDraw.rotate(this.angle);
        // The electric strip starts 7 units in and is 14 shorter than the beam, leaving 7 at each
        // end.
        GlDraw.translateBy(7F, 0F);
        // The rounded scroll counter picks the frame, so the frame changes 15 times a second.
        int offset = Math.round(beamTime + (ELECTRIC_SCROLL_SPEED * alpha));
        drawElectric(electricFrames, offset, false, this.length - 14F, true);
        GlDraw.popMatrix();
    }

    /**
     * Draws the cap image centred on the start point, then again length further along the rotated
     * x axis, in plain white.
     */
    public void refresh() {
        GlDraw.setColor(RgbaColor.WHITE);
        GlDraw.pushMatrix();
        GlDraw.translateBy(this.startX, this.startY);
        GlDraw.rotate(this.angle);
        GlDraw.translateBy(-this.wallImage.getWidth() / 2, -this.wallImage.getHeight() / 2);
        this.wallImage.drawAll();
        GlDraw.translateBy(this.length, 0);
        this.wallImage.drawAll();
        GlDraw.popMatrix();
    }
}
