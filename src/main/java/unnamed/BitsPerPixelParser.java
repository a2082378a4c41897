/*
 * Turns matched text into the current monitor's bits per pixel, read as a decimal number.
 */
package unnamed;

import java.util.regex.Pattern;

class BitsPerPixelParser extends PatternHandler {
	public BitsPerPixelParser() {
	}

	public BitsPerPixelParser(Pattern pattern) {
		super(pattern);
	}

	@Override
	protected void handleMatch(String input, HardwareInfo info) {
		// Text that is not a decimal integer throws NumberFormatException.
		int i = Integer.parseInt(input);
		info.setCurrentMonitorBPP(i);
	}
}
