/*
 * Exposes the spawner's child crate auto-respawn flag as a named Boolean, reading and writing the
 * crate directly.
 */
package unnamed;

class BooleanSettingItem extends NamedValue {

	final PowerupSpawner owner;

	BooleanSettingItem(PowerupSpawner spawner, String label) {
		super(label);
		owner = spawner;
	}

	public Boolean getValue() {
		return ((PowerupCrate) owner.getChild()).isAutoRespawn();
	}

	public void setValue(Boolean value) {
		((PowerupCrate) owner.getChild()).setAutoRespawn(value);
	}

	/**
	 * A non-Boolean argument throws ClassCastException at this cast.
	 */
	public void setValue(Object v) {
		setValue((Boolean) v);
	}

}
