/*
 * Reports every string as 8 wide whatever its length or characters, and leaves all other font
 * behaviour to the superclass.
 */
package unnamed;

import java.util.Map;

class FixedWidthLayout extends FontRenderer {
	FixedWidthLayout(ImageRegion texture, Map glyphCoords) {
		super(texture, glyphCoords);
	}

	@Override
	public int getStringWidth(CharSequence text) {
		return 8;
	}
}
