/*
 * Exposes a map view's smoothing flag as a named Boolean value that can be read and set.
 */
package unnamed;

class BooleanOptionField extends NamedValue {
	final StaticGeometryObject owner;

	private final MapView setting;

	BooleanOptionField(StaticGeometryObject staticGeometryObject, String name,
			MapView setting) {
		super(name);
		this.owner = staticGeometryObject;
		this.setting = setting;
	}

	public Boolean getValue() {
		return setting.isSmoothing();
	}

	public void setValue(Boolean value) {
		this.setting.setSmoothing(value.booleanValue());
	}

	/**
	 * Casts to Boolean, so a value of another type throws ClassCastException, and null throws
	 * NullPointerException when unboxed.
	 */
	@Override
	public void setValue(Object value) {
		this.setValue((Boolean) value);
	}
}
