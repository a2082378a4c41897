/*
 * Exposes the show-timer flag of the owner's child, which must be a PowerupCrate, as a named
 * Boolean value; the Object setter casts and delegates.
 */
package unnamed;

class BooleanOption extends NamedValue {
  final PowerupSpawner owner;
  
  BooleanOption(PowerupSpawner owner, String title) {
    super(title);
    this.owner = owner;
  }
  
  public Boolean getValue() {
    return ((PowerupCrate) owner.getChild()).isShowTimer();
  }
  
  public void setValue(Boolean v) {
    ((PowerupCrate) owner.getChild()).setShowTimer(v.booleanValue());
  }
  
  public void setValue(Object v) {
    setValue((Boolean)v);
  }
}
