/*
 * Draw callback that renders the owning plane's laser beam at the plane's scale and picks the
 * render layer from the stored vertical offset.
 */
package unnamed;

class TargetTracker implements FloatCallback {

    final MirandaPlane owner;

    private float offsetX;
    private float offsetY;

    TargetTracker(MirandaPlane owner) {
        this.owner = owner;
    }

    public void setOffset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void onValue(float value) {
        float scale = owner.getScale();
        // The beam gets a fixed 16 units scaled by the plane, and the stored x offset is scaled
        // the same way; offsetY is not used in drawing.
        owner.drawLaserBeam(value, 16.0f * scale, offsetX * scale);
    }

    public int getRenderMode() {

        // Offsets below 4 select the secondary layer and all others the tertiary one, so setOffset
        // must run before the layer is asked for.
        if (offsetY < 4) {
            return LayerIds.getSecondaryLayer(null);
        }

        return LayerIds.getTertiaryLayer(null);
    }
}
