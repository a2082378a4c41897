/*
 * Passes an int value, a description and min and max bounds unchanged to ValueRange.
 */
package unnamed;

public class IntRangeEntry extends ValueRange {

	public IntRangeEntry(int value, String description, int minValue, int maxValue) {
		super(value, description, minValue, maxValue);
	}

}
