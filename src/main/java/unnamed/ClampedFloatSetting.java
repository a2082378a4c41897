/*
 * Presents a MapView's zoom step as a named float setting. Reads come straight from the view, and
 * writes are clamped into the range 0 to 1, so 1.4 is stored as 1.0.
 */
package unnamed;

class ClampedFloatSetting extends NamedValue<Float> {

    ClampedFloatSetting(StaticGeometryObject obj, String label, MapView source) {
        super(label);
        this.owner = obj;
        this.valueSource = source;
    }

    public Float getValue() {
        return valueSource.getZoomStep();

    }

    public void setValue(Object level) {
        // The cast throws ClassCastException if the value is not a Float.
        Float level2 = MathUtils.clamp((Float) level, 0.0f, 1.0f);
        valueSource.setZoomStep(level2);
    }


    final StaticGeometryObject owner;
    private final MapView valueSource;
}
