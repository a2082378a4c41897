/*
 * Exposes the zoom of a MapView as a named Float value. Reads and writes go straight to the view.
 */
package unnamed;

class FloatPreference extends NamedValue {
  final StaticGeometryObject owner;
  private final MapView setting;

  FloatPreference(StaticGeometryObject owner, String name, MapView setting) {
    super(name);
    this.owner = owner;
    this.setting = setting;
  }

  public Float getValue() {
    return setting.getZoom();
  }

  public void setValue(Float value) {
    setting.setZoom(value.floatValue());
  }

  public void setValue(Object value) {
    // Untyped entry point; a value that is not a Float fails the cast.
    setValue((Float) value);
  }
}
