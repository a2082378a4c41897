/*
 * Named value that reads and writes the source turret's range through getRange and setRange.
 */
package unnamed;

class TurretRangeOption extends NamedValue {
	final TurretEntity owner;
	private final Turret source;

	TurretRangeOption(TurretEntity owner, String name, Turret source) {
		super(name);
		this.owner = owner;
		this.source = source;
	}

	public Float getValue() {
		return source.getRange();
	}

	public void setValue(Float value) {
		source.setRange(value.floatValue());
	}

	/**
	 * A value that is not a Float throws ClassCastException, and null throws on unboxing.
	 */
	public void setValue(Object value) {
		setValue((Float) value);
	}
}
