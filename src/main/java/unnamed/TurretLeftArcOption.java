/*
 * Exposes a turret's left arc as a named Float value, reading and writing it directly.
 */
package unnamed;

class TurretLeftArcOption extends NamedValue {
  final TurretEntity owner;
  private final Turret setting;

  TurretLeftArcOption(TurretEntity owner, String name, Turret setting) {
    super(name);
    this.owner = owner;
    this.setting = setting;
  }

  public Float getValue() {
    return setting.getLeftArc();
  }

  public void setValue(Float value) {
    setting.setLeftArc(value.floatValue());
  }

  public void setValue(Object value) {
    // Untyped entry point; a value that is not a Float fails the cast.
    setValue((Float) value);
  }
}
