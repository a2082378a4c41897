/*
 * Non-focusable widget that draws one image through its own Transform and sizes itself to the
 * image scaled by that transform. The widget keeps one Transform instance and loads given
 * transforms into it with copyFrom. setImage and setTransform recompute the preferred size, and
 * paint applies the transform before drawing.
 */
package unnamed;

public class ImageComponent extends Widget {
    private ImageRegion image;
    private Transform transform;
    
    public ImageComponent(final ImageRegion image) {
        this(image, new Transform());
    }
    
    public ImageComponent(final ImageRegion image, final float scale) {
        this(image, new Transform(new Vec2(), scale, 0.0f, false, false));
    }
    
    public ImageComponent(final ImageRegion image, final Transform tx) {
        this.transform = new Transform();
        this.setFocusable(false);
        this.image = image;
        this.transform.copyFrom(tx);
        this.setVisible(true);
        this.computePreferredSize();
        // The widget's size is set from the preferred size only here; setImage and setTransform
        // recompute the preferred size but do not call setSize.
        this.setSize(this.getPreferredSize());
    }
    
    @Override
    protected void paint(final float alpha) {
        // A null image draws nothing and has a preferred size of 0 by 0.
        if (this.image == null) {
            return;
        }
        GlDraw.pushMatrix();
        GlDraw.applyTransform(this.transform);
        // The colour is reset to white before drawing.
        GlDraw.setColor(RgbaColor.WHITE);
        this.image.drawAll();
        GlDraw.popMatrix();
    }
    
    @Override
    protected void computePreferredSize() {
        if (this.image == null) {
            this.preferredSize.setSize(0, 0);
        }
        else {
            // Each side is scaled and then rounded: a 64 by 32 image at scale 1.5 gives 96 by 48.
            this.preferredSize.setSize(Math.round(this.image.getWidth() * this.transform.scale), Math.round(this.image.getHeight() * this.transform.scale));
        }
    }
    
    @Override
    public boolean handleKeyPress(final int key) {
        // Key presses are never consumed.
        return false;
    }
    
    public void setImage(final ImageRegion image) {
        this.image = image;
        this.computePreferredSize();
    }
    
    /**
     * Returns the widget's own instance; changing it directly does not recompute the preferred
     * size.
     */
    public Transform getTransform() {
        return this.transform;
    }
    
    public void setTransform(final Transform tx) {
        this.transform.copyFrom(tx);
        this.computePreferredSize();
    }
}
