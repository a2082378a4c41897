/*
 * Number formatter for text fields that rejects parsed values outside an inclusive range.
 */
package unnamed;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.NumberFormatter;

class RangeNumberFormatter extends NumberFormatter {
    private final int range2;
    private final int range1;

    RangeNumberFormatter(final NumberFormat format, final int range1, final int range2) {
        super(format);
        this.range1 = range1;
        this.range2 = range2;
    }

    @Override
    public Object stringToValue(final String text) throws ParseException {
        final Number number = (Number) super.stringToValue(text);
        if (number != null) {
            // The bounds are checked on the int value, so a fraction is truncated for the check
            // but returned unchanged; with bounds 1 to 10, 10.7 passes. A null result skips the
            // check.
            final int intValue = number.intValue();
            if (intValue < range1) {
                throw new ParseException("Value must be >= " + range1, 0);
            }
            if (intValue > range2) {
                throw new ParseException("Value must be <= " + range2, 0);
            }
        }
        return number;
    }
}
