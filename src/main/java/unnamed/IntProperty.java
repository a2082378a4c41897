/*
 * An integer PlayerStats setting held within [min, max]. Every set clamps, and the stream form is
 * ranged by the same bounds.
 */
package unnamed;

public class IntProperty extends NumericSetting<Integer> {

    private int min;
    private int max;

    final PlayerStats outer;

    public IntProperty(PlayerStats outer, String name, int value, int min, int max) {
        super(outer, name);
        this.min = min;
        this.max = max;
        this.outer = outer;
        // Runs after min and max are assigned, so the initial value is clamped too. With max 10,
        // increment(5) from 9 gives 10.
        setValue(value);
    }

    public void setValue(Integer integer) {
        super.setValue(MathUtils.clampInt(integer, min, max));
    }

    public void read(BitInputStream cs) {
        setValue(cs.readRange(min, max));
    }

    public void write(BitOutputStream ap) {
        ap.writeRangedInt(min, max, getValue());
    }

    public void increment(int amount) {
        setValue(getValue() + amount);
    }

    @Override
    public void setValue(Number number) {
        setValue((Integer) number);
    }
}
