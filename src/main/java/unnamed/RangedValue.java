/*
 * Integer clamped to a ValueRange and sized in bits for bit-stream writing. setValue clamps the
 * request and, on an actual change, marks the value dirty and notifies each listener in
 * registration order. The dirty flag stays set until setDirty clears it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A value clamped to a range, with change listeners and a dirty flag.
 */
public class RangedValue {

    private final ValueRange range;

    private int bits;
    private int value;
    private boolean dirty;

    private List listeners = new ArrayList();

    public RangedValue(ValueRange range) {
        this.range = range;
        // The bit width comes from the count of values in the range, max - min + 1.
        this.bits = MathUtils.ceilLog2(range.getMax() - range.getMin() + 1);
        if (bits > 32) {
            throw new IllegalStateException(range + " requires " + bits + " bits (max=" + 32 + ")");
        }
        // Starts at the minimum without marking dirty or notifying anyone.
        this.value = range.getMin();
    }

    public void addListener(IndexListener listener) {
        // Removing first keeps each listener registered only once, and re-adding moves it to the
        // end. A new listener is immediately told the current value.
        listeners.remove(listener);
        listeners.add(listener);
        listener.onIndexChanged(getValue());
    }

    public void removeListener(IndexListener listener) {
        listeners.remove(listener);
    }

    public void adjustBy(int amount) {
        setValue(value + amount);
    }

    public void setValue(Integer newValue) {
        // Clamping happens before the comparison, so a request that clamps to the current value
        // does nothing. For example, in range 0..7 while at 7, setValue(12) clamps to 7 and causes
        // no notification.
        newValue = MathUtils.clampInt(newValue, range.getMin(), range.getMax());
        if (value != newValue) {
            dirty = true;
            value = newValue;
            for (int i = 0; i < listeners.size(); i++) {
                IndexListener listener = (IndexListener) listeners.get(i);
                listener.onIndexChanged(newValue);
            }
        }
    }

    public int getValue() {
        return value;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    public int getBits() {
        return bits;
    }

    public void randomize(BitInputStream input) {
        // The drawn value goes through setValue, so the listeners and the dirty flag change only
        // if it differs.
        setValue(input.readRange(range.getMin(), range.getMax()));
    }

    public void writeTo(BitOutputStream out) {
        int min = range.getMin();
        int max = range.getMax();
        out.writeRangedInt(min, max, value);
    }

    @Override
    public String toString() {

        // A dirty value is prefixed with an asterisk, for example "*speed=3".
        StringBuilder builder = new StringBuilder(dirty ? "*" : "");
        builder.append(range.getName()).append("=").append(value);
        return builder.toString();
    }

}
