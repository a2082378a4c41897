/*
 * Parses text with the given NumberFormat and rejects numbers outside min..max with a
 * ParseException. Both bounds are inclusive.
 */
package unnamed;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.NumberFormatter;

class FloatFormatter extends NumberFormatter {
    private final float min;
    private final float max;

    FloatFormatter(final NumberFormat format, final float min, final float max) {
        super(format);
        this.min = min;
        this.max = max;
    }

    @Override
    public Object stringToValue(final String text) throws ParseException {
        final Number value = (Number) super.stringToValue(text);
        // A null result from the parent skips the range check and is returned as is. Example: with
        // min 0 and max 1, "1.5" fails with "Value must be <= 1.0".
        if (value != null) {
            final float val = value.floatValue();
            if (val < this.min) {
                throw new ParseException("Value must be >= " + this.min, 0);
            }
            if (val > this.max) {
                throw new ParseException("Value must be <= " + this.max, 0);
            }
        }
        return value;
    }
}
