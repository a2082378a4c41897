/*
 * Float callback that ignores its value and clears the draw tint by passing null.
 */
package unnamed;

class ClearTintListener implements FloatCallback {
    final OffsetRenderer owner;

    ClearTintListener(OffsetRenderer owner) {
        this.owner = owner;
    }

    public void onValue(float value) {
        GlDraw.setTint((RgbaColor) null);
    }
}
