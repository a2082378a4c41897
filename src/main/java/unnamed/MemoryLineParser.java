/*
 * Pulls the whole-megabyte figure out of a token and stores it as shared graphics memory, or
 * stores -1 when no "MB" amount appears.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MemoryLineParser extends PatternHandler {
	private static final Pattern MEGABYTES_PATTERN = Pattern.compile("(\\d+)\\.?\\d*\\s*MB", Pattern.CASE_INSENSITIVE);

	public MemoryLineParser(Pattern... regex) {
		super(regex);
	}

	@Override
	protected final void handleMatch(String token, HardwareInfo outer) {
		int cardMemory = -1;
		Matcher cardMemMatcher = MEGABYTES_PATTERN.matcher(token);
		if (cardMemMatcher.find()) {
			// Group 1 is only the integer part, so "512.5 MB" gives 512 and "256mb" gives 256;
			// find() accepts the amount anywhere in the token.
			cardMemory = Integer.parseInt(cardMemMatcher.group(1));
		}
		outer.setGraphicsCardMemoryMBShared(cardMemory);
	}
}
