/*
 * Stores the trimmed capture group of its single pattern as the OS name on the sink.
 */
package unnamed;

import java.util.regex.Pattern;

class TextPatternHandler extends PatternHandler {

	public TextPatternHandler(Pattern pattern) {
		super(pattern);
	}

	@Override
	protected final void handleMatch(String match, HardwareInfo sink) {
		sink.setOsName(match);
	}
}
