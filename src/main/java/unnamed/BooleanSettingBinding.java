/*
 * Exposes one switch of a MapView as a named Boolean value. Reads and writes go straight to the
 * view's auto-scroll flag, so no copy is kept here.
 */
package unnamed;

class BooleanSettingBinding extends NamedValue<Boolean> {
    /**
     * Held but never read by this class.
     */
    final StaticGeometryObject owner;
    private final MapView setting;

    BooleanSettingBinding(StaticGeometryObject owner, String name, MapView setting) {
      super(name);
      this.owner = owner;
      this.setting = setting;
    }

    public Boolean getValue() {
      return Boolean.valueOf(this.setting.isAutoScroll());
    }

    public void setValue(Object value) {
      this.setting.setAutoScroll(((Boolean) value).booleanValue());
    }
  }
