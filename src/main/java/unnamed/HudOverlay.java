package unnamed;

import org.lwjgl.opengl.GL11;

/**
 * Represents an overlay for rendering the heads-up display (HUD) in the game.
 */
public class HudOverlay implements FloatCallback {
    private Plane game;
    private ImageRegion backgroundTexture;
    private ImageRegion powerupTexture;
    private ImageRegion barTexture;

    /**
     * Constructs a HUD overlay for the given plane.
     *
     * @param plane the plane this overlay represents
     */
    public HudOverlay(Plane plane) {
        this.game = plane;
        backgroundTexture = plane.getGame().getResources().getTexture("hud/over_plane/background.png");
        powerupTexture = plane.getGame().getResources().getTexture("hud/over_plane/powerup_container.png");
        barTexture = plane.getGame().getResources().getTexture("hud/over_plane/bar_texture.png");
    }

    /**
     * ORANGE fills the throttle bar, GREEN the loaded ammo and LIGHT_GRAY the reserve ammo.
     */
    public static final RgbaColor ORANGE = new RgbaColor(1f, 0.393f, 0.06f);
    public static final RgbaColor GREEN = new RgbaColor(0f, 1f, 0f);
    public static final RgbaColor LIGHT_GRAY = new RgbaColor(0.88f, 0.88f, 0.88f);
    public static final RgbaColor BLUE = new RgbaColor(0.06f, 0.393f, 1f);

    /**
     * Moves the drawing origin to a point below the plane, compensating for the camera zoom when the camera follows.
     *
     * @param f the interpolation value between the most recent simulation tick and the current tick
     */
    private void applyClip(float f) {
        Colors colors = game.getGame().getUiManager().getPlayState();
        // The anchor is 20 px left of the plane's centre, matching half the 40 px bar, and 5 px
        // below its radius.
        int left = game.getRenderX(f) - 20;
        int top = game.getRenderY(f) + Math.round(game.getRadius2() + 5);
        if (colors.getCamera().isFollowing()) {
            float c = colors.getStatsTable().getScale();
            Vec2 z = colors.getCamera().getPosition();
            // The offset from the camera is divided by zoom c and then re-applied under the c
            // scale. For example, with c = 2 a 100 px offset becomes 50, and the scale maps it
            // back to 100. The closing 1/c scale cancels c for everything drawn afterwards.
            int round = Math.round((left - (int) z.x) / c);
            int round1 = Math.round((top - (int) z.y) / c);
            GlDraw.translateBy((int) z.x, (int) z.y);
            GlDraw.scaleUniform(c);
            GlDraw.translateBy(round, round1);
            GlDraw.scaleUniform(1f / c);
        } else
            GlDraw.translateBy(left, top);
    }

    /**
     * Renders the HUD using the specified interpolation value.
     *
     * @param f the interpolation value between the most recent simulation tick and the current tick
     */
    public void onValue(float f) {
        // Bars leave a 1 px inset on each side, so a fill spans at most 38 px. Each row is 6 px
        // tall plus a 1 px gap.
        final int barLength = 40;
        final int barHeight = 6;
        final int gap = 1;
        GlDraw.pushMatrix();
        applyClip(f);
        {
            GlDraw.setColor(RgbaColor.WHITE);
            backgroundTexture.drawAll();
            if (game.getHeldObject() != null) {
                GlDraw.pushMatrix();
                GlDraw.translateBy(44f, 0);
                powerupTexture.drawAll();
                GlDraw.translateBy(10f, 10f);
                // The held object is scaled by 9 divided by its fill ratio; for example, a ratio
                // of 0.5 gives a scale of 18.
                GlDraw.scaleUniform(9f / game.getHeldObject().clampVelocities());
                game.getHeldObject().updateModel(f);
                GlDraw.popMatrix();
            }
            // Boost is extrapolated by rate × f between ticks. For example, level 50, rate 2, f
            // 0.5 and max 100 give round(38 × 51 / 100) = 19 px.
            drawBar(0, Math.round((barLength - 2) * (game.getEnergy() + game.getEnergyRecharge() * f) / game.getMaxEnergy()), game.getNameColor());
            GlDraw.translateBy(0f, barHeight + gap);
            // The rounding remainder of the loaded fill is carried into the reserve length, so
            // both segments round as one. The reserve is clamped to what is left of the bar.
            float f1 = (barLength - 2) * game.getHealth() / game.getMaxHealth();
            int filled = MathUtils.clampInt(Math.round(f1), 0, barLength);
            int rest = MathUtils.clampInt(Math.round((barLength - 2) * game.getPendingHeal() / game.getMaxHealth() + (f1 - filled)), 0, barLength - filled);
            drawBar(0, filled, GREEN);
            // The reserve segment starts where the loaded segment ends.
            drawBar(filled, rest, LIGHT_GRAY);
            GlDraw.translateBy(0f, barHeight + gap);
            // The two translations above already placed this on the third row. It is skipped while
            // inverted.
            if (!game.isInverted()) {
                drawBar(0, Math.round((barLength - 2) * game.getThrottle()), ORANGE);
            }
        }
        GlDraw.popMatrix();
    }


    /**
     * Draws a colored bar for the HUD.
     *
     * @param x      the starting x-coordinate of the bar
     * @param width  the width of the bar
     * @param rgb the RGB color of the bar
     */
    private void drawBar(int x, int width, RgbaColor rgb) {
        final int left = 1 + x;
        final int top = 1;
        GlDraw.setColor(rgb);
        // Texture u follows the bar's x, so a partial fill shows the matching slice of the texture
        // instead of squeezing it. For example, on a 64 px texture, x 16 and width 10 give u from
        // 0.25 to 0.40625.
        Texture texture = barTexture.getTextures()[0];
        // The fill is 4 px tall and starts 1 px in on both axes, inside the 6 px row.
        final int barH = 4;
        float texWidth = texture.getWidth(), texHeight = texture.getHeight();
        float u0 = x / texWidth;
        float u1 = u0 + width / texWidth;
        float v0 = 0;
        float v1 = barH / texHeight;
        float x0 = left;
        float x1 = left + width;
        float y0 = top;
        float y1 = top + barH;
        GlDraw.begin(GL11.GL_QUADS, texture);
        GlDraw.texCoord(u0, v0);
        GlDraw.vertex(x0, y0);
        GlDraw.texCoord(u1, v0);
        GlDraw.vertex(x1, y0);
        GlDraw.texCoord(u1, v1);
        GlDraw.vertex(x1, y1);
        GlDraw.texCoord(u0, v1);
        GlDraw.vertex(x0, y1);
        GlDraw.end();
    }
}
