/*
 * A pattern handler that stores the manufacturer extracted from the matched text into the hardware
 * info.
 */
package unnamed;

import java.util.regex.Pattern;

class GraphicsCardManufacturerParser extends PatternHandler {
	public GraphicsCardManufacturerParser (Pattern pattern) {
		super (pattern);
	}
	
	@Override
	protected void handleMatch (String match, HardwareInfo hardware) {
		hardware.setGraphicsCardManufacturer (HardwareInfo.extractManufacturer (match));
	}
}
