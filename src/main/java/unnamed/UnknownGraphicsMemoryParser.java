/*
 * Matches every line, recording dedicated graphics memory as -1, and always reports a match.
 */
package unnamed;

import java.util.regex.Pattern;

class UnknownGraphicsMemoryParser extends MemoryParser {
	UnknownGraphicsMemoryParser(Pattern... patterns) {
		super(patterns);
	}

	@Override
	public boolean match(String line, HardwareInfo info) {
		info.setGraphicsCardMemoryMBDedicated(-1);
		return true;
	}
}
