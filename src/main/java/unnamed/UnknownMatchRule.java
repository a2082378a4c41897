/*
 * Catch-all rule: it accepts any line and records the system manufacturer as Unknown.
 */
package unnamed;

import java.util.regex.Pattern;

class UnknownMatchRule extends PatternLineHandler {

	UnknownMatchRule(Pattern pattern) {
		super(pattern);
	}


	@Override
	public boolean match(String line, HardwareInfo result) {
		result.setSystemManufacturer("Unknown");
		return true;
	}
}
