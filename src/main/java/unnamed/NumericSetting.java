/*
 * Named numeric value that adds itself to its owner's allItems when constructed and records
 * whether it has ever changed.
 */
package unnamed;

public abstract class NumericSetting<T extends Number> implements BitSerializable {
    String label;
    Number value;
    boolean changed;
    final PlayerStats owner;

    public NumericSetting(PlayerStats owner, String label) {
        this.owner = owner;
        this.label = label;
        owner.allItems.add(this);
    }

    public T getValue() {
        return (T) value;
    }

    public void setValue(Number value) {
        // changed latches: once it is set it stays true, even if the value later returns to the
        // old one.
        if (!changed) {
            if (!Comparisons.equalNullSafe(this.value, value)) {
                changed = true;
            }
        }

        this.value = value;
    }

    @Override
    public String toString() {
        // Requires a non-null value.
        return value.toString();
    }
}
