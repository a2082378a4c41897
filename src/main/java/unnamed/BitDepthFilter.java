package unnamed;

import org.lwjgl.opengl.DisplayMode;

/**
 * Accepts the display modes of one colour depth.
 */
class BitDepthFilter implements ObjectFilter {
	private final int bpp;

	BitDepthFilter(int bpp) {
		this.bpp = bpp;
	}

	public boolean accepts(Object o) {
		// Throws ClassCastException when given anything but a DisplayMode.
		return ((DisplayMode) o).getBitsPerPixel() == bpp;
	}
}
