/*
 * Creates Swing formatted text fields whose formatter keeps the number within given bounds, then
 * seeds each field with its initial value.
 */
package unnamed;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;

public class FieldFactory {
    public static JFormattedTextField createIntField( int defaultValue ) {
        // The lower bound is 0 and the upper bound is Integer.MAX_VALUE.
        return createBoundedIntField( defaultValue, 0, Integer.MAX_VALUE );
    }

    public static JFormattedTextField createBoundedIntField( int defaultValue, int starNumInt, int endNumInt ) {
        // This is an integer-only format in the default locale, and RangeNumberFormatter applies
        // the given bounds.
        NumberFormat format = NumberFormat.getIntegerInstance();
        JFormattedTextField field = new JFormattedTextField( new RangeNumberFormatter( format, starNumInt, endNumInt ) );
        field.setValue( defaultValue );
        return field;
    }

    public static JFormattedTextField createFloatField( float value, float minValue, float maxValue ) {
        JFormattedTextField field = new JFormattedTextField( new FloatFormatter( NumberFormat.getNumberInstance(), minValue, maxValue ) );
        field.setValue( value );
        return field;
    }
}
