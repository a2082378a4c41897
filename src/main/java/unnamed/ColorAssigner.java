/*
 * Gives each id a colour from a 14-entry palette, returning the colour already given to that id,
 * or else the palette entry used the fewest times.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ColorAssigner {
	private ReferenceCounter[] palette = new ReferenceCounter[]{new ReferenceCounter(RgbaColor.GREEN),
			new ReferenceCounter(RgbaColor.BLUE),new ReferenceCounter(RgbaColor.BLACK),
			new ReferenceCounter(RgbaColor.YELLOW),new ReferenceCounter(RgbaColor.CYAN),
			new ReferenceCounter(new RgbaColor(0xFF8B00FF)),new ReferenceCounter(new RgbaColor(0xFFB03060)),
			new ReferenceCounter(new RgbaColor(0xFFFF7F00)),new ReferenceCounter(new RgbaColor(0xFF712F26)),
			new ReferenceCounter(new RgbaColor(0xFF800000)),new ReferenceCounter(new RgbaColor(0xFF008000)),
			new ReferenceCounter(new RgbaColor(0xFF000080)),new ReferenceCounter(new RgbaColor(0xFF808080)),
			new ReferenceCounter(RgbaColor.MAGENTA)};
	private Map assigned = new HashMap();

	public RgbaColor colorFor(Object id) {
		ReferenceCounter ref = (ReferenceCounter)assigned.get(id);

		if(ref != null) return ref.getTarget();

		// Ties go to the lowest index, because only a strictly smaller count replaces the minimum.
		// With all counts at 0, the first id gets GREEN and the second BLUE.
		int minIdx = 0;
		int min = Integer.MAX_VALUE;

		for(int i = 0; i < palette.length; i++) {
			ReferenceCounter counter = palette[i];

			if(counter.getCount() < min) {
				min = counter.getCount();
				minIdx = i;
			}
		}

		ref = palette[minIdx];
		ref.increment();
		// Counts only ever increase here, so after 14 ids every count is 1 and the 15th id shares
		// GREEN with the first.
		assigned.put(id,ref);
		return ref.getTarget();
	}
}
