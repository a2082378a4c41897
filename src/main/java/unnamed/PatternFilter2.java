package unnamed;

import java.util.regex.Pattern;

class PatternFilter2 extends PatternHandler {
	public PatternFilter2 (Pattern pattern) {
		super (pattern);
	}
	
	@Override
	protected void handleMatch (String match, HardwareInfo hardware) {
		hardware.setGraphicsCardManufacturer (HardwareInfo.extractManufacturer (match));
	}
}
