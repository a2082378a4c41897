package unnamed;

/**
 * Exposes the visible flag of a map view (its autoscroll flag, which decides whether it is drawn)
 * as a named Boolean value.
 */
class VisibilityField extends NamedValue {
	final StaticGeometryObject owner;

	private final MapView view;

	VisibilityField(StaticGeometryObject staticGeometryObject, String name,
			MapView view) {
		super(name);
		this.owner = staticGeometryObject;
		this.view = view;
	}

	public Boolean getValue() {
		return view.isAutoScroll();
	}

	public void setValue(Boolean value) {
		// The value goes straight to the view, so getValue always reads the view's current flag.
		this.view.setAutoScroll(value.booleanValue());
	}

	@Override
	public void setValue(Object value) {
		// The value must be a non-null Boolean, otherwise the cast or unboxing throws.
		this.setValue((Boolean) value);
	}
}
