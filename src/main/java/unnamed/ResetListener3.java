package unnamed;

/**
 * Clears the GL tint whenever a value arrives; the value itself is ignored.
 */
class ResetListener3 implements FloatCallback {
    final OffsetRenderer owner;

    ResetListener3(OffsetRenderer owner) {
        this.owner = owner;
    }

    public void onValue(float value) {
        GlDraw.setTint((RgbaColor) null);
    }
}
