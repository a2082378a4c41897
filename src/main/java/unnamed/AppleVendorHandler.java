/*
 * Sets a fixed system manufacturer on the hardware sink. This match override ignores the line's
 * text and always returns true.
 */
package unnamed;

import java.util.regex.Pattern;

class AppleVendorHandler extends PatternLineHandler {

	AppleVendorHandler(Pattern vendorPattern) {
		super(vendorPattern);
	}

	@Override
	public boolean match(String line, HardwareInfo sink) {
		sink.setSystemManufacturer("Apple Computer Inc.");
		return true;
	}
}
