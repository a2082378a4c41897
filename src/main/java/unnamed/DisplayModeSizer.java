/*
 * Converts display modes into AWT Dimensions of the same width and height; transform casts its
 * input, so non-DisplayMode input throws.
 */
package unnamed;

import java.awt.Dimension;

import org.lwjgl.opengl.DisplayMode;

class DisplayModeSizer implements  Transformer {
	public Dimension toDimension(DisplayMode mode) {
		return new Dimension(mode.getWidth(), mode.getHeight());
	}

	@Override
	public Object transform(Object inputObject) {
		return toDimension((DisplayMode)inputObject);
	}
}
