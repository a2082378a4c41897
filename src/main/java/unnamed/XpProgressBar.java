/*
 * Draws the owning plane's red, green and blue perk icons in a row above it, fading in and out;
 * the effect ends once its timer runs out or the plane dies.
 */
package unnamed;

/** Briefly shows a plane's three loadout icons above it, fading in and out. */
public class XpProgressBar extends AnimatedEffect
{
    private static final float fadeTime = TimeUnits.framesFromSeconds( 0.2f).getValue();
    private static final float visibleWidth = TimeUnits.framesFromSeconds( 3.1f).getValue();
    private static final float fadeEdge = TimeUnits.framesFromSeconds( 0.266667f).getValue();

    /**
     * Total length is the fade delay plus the visible span plus 5 frames.
     */
    public static final Duration layout = new Duration( fadeTime + visibleWidth + 5f);

    private Plane owner;

    /** Creates a new particle effect that will display and then go away. */
    public XpProgressBar( Plane owner) {
        super( layout);

        this.owner = owner;
    }

    /** @see unnamed.AnimatedEffect#getLayer() */
    public int getLayer() {
        return LayerIds.getMinorLayer12( 15, null);
    }

    /** @see unnamed.AnimatedEffect#update() */
    public void update() {
        super.update();
    }

    /** @see unnamed.AnimatedEffect#isActive() */
    public boolean isActive() {
        return (!super.isActive() || !owner.isAlive())? false : true;
    }

    /** @see unnamed.AnimatedEffect#renderFrame(float) */
    public void renderFrame( float partialTime) {
        // Position is timer progress minus fadeTime; nothing is drawn until it passes 0 or once it
        // reaches visibleWidth.
        float position = -fadeTime + getTimer().getFractionAfter( partialTime);

        if( position <= 0 || position >= visibleWidth)
            return;

        float alpha = 1f;

        // Alpha ramps linearly over fadeEdge at both ends, e.g. 0.5 halfway into the first ramp,
        // and is then multiplied by the plane's tint alpha.
        if( position < fadeEdge)
            alpha = position / fadeEdge;
        else if( position > visibleWidth - fadeEdge)
            alpha = (visibleWidth - position) / fadeEdge;

        GlDraw.setColorRgba( 1f, 1f, 1f, alpha * owner.getTint().alpha);

        ExceptionSafeLookup lookup = owner.getGame().getResources();
        Selection loadout = owner.getLoadout();
        ImageRegion primary = Catalog.getIcon( lookup, loadout.getRedPerkItem());
        ImageRegion secondary = Catalog.getIcon( lookup, loadout.getGreenPerkItem());
        ImageRegion tertiary = Catalog.getIcon( lookup, loadout.getBluePerkItem());
        float scale = 0.6667f;
        // All three icons are sized from the primary one: a 66-pixel icon becomes round(44.0) =
        // 44, so the row is 44 * 3 + 5 * 2 = 142 wide.
        int iconWidth = Math.round( scale * primary.getWidth());
        int iconHeight = Math.round( scale * primary.getHeight());
        int iconSpace = 5;
        int width = iconWidth * 3 + iconSpace * 2;
        int left = Math.round( owner.getRenderX( partialTime) - width / 2f);

        // Keeps the row on screen: a plane at x 50 gives left = round(50 - 71) = -21, which is
        // clamped to 0; the right edge is clamped to the audio queue width.
        if( left < 0)
            left = 0;
        else if( left + width > owner.getGame().getRenderer().getAudioQueue().getWidth())
            left = owner.getGame().getRenderer().getAudioQueue().getWidth() - width;

        int top = Math.round( owner.getRenderY( partialTime) - owner.getRadius2() - iconHeight);

        GlDraw.pushMatrix();
        GlDraw.translateBy( left, top);
        // The first two icons are scaled inside their own push and pop so each following translate
        // stays unscaled; the third is scaled in the outer matrix, which the last pop restores.
        GlDraw.pushMatrix();
        GlDraw.scaleUniform( scale);
        primary.drawAll();
        GlDraw.popMatrix();
        GlDraw.translateBy( iconWidth + iconSpace, 0);
        GlDraw.pushMatrix();
        GlDraw.scaleUniform( scale);
        secondary.drawAll();
        GlDraw.popMatrix();
        GlDraw.translateBy( iconWidth + iconSpace, 0);
        GlDraw.scaleUniform( scale);
        tertiary.drawAll();
        GlDraw.popMatrix();
    }
}
