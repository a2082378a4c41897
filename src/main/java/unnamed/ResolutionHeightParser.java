/*
 * Stores a pattern match as the current monitor resolution height on the HardwareInfo.
 */
package unnamed;

import java.util.regex.Pattern;

class ResolutionHeightParser extends PatternHandler {
	public ResolutionHeightParser() {
		super();
	}

	public ResolutionHeightParser(Pattern pattern) {
		super(pattern);
	}

	@Override
	protected void handleMatch(String group, HardwareInfo info) {
		// A match that is not a decimal int makes parseInt throw.
		info.setCurrentMonitorResolutionHeight(Integer.parseInt(group));
	}
}
