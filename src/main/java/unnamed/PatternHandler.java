/*
 * Tries its regular expressions against an input line in order. The trimmed capture group of the
 * first pattern that finds a match goes to a subclass, which records it on the hardware sink.
 */
package unnamed;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public abstract class PatternHandler {

	private static final Logger LOG = Logger.getLogger(PatternHandler.class);

	private Pattern[] patterns;
	private int[] groups;

	public PatternHandler(Pattern... patterns) {
		this.patterns = patterns;
		this.groups = new int[patterns.length];
		// Every pattern defaults to capture group 1.
		Arrays.fill(groups, 1);
	}
	
	/**
	 * groups is indexed alongside patterns, so it needs at least as many entries.
	 */
	public PatternHandler(Pattern[] patterns, int[] groups) {
		this.patterns = patterns;
		this.groups = groups;
	}

	public boolean match(final String input, final HardwareInfo sink) {
		try {
			for (int i = 0; i < patterns.length; i++) {
				Matcher m = patterns[i].matcher(input);
				if (m.find()) {
					handleMatch(m.group(groups[i]).trim(), sink);
					return true;
				}
			}
		} catch (Exception e) {
			// Any exception, such as a missing group or one thrown by handleMatch, is logged and
			// reported as no match.
			LOG.error(e, e);
		}
		return false;
	}

	protected abstract void handleMatch(String match, HardwareInfo sink);

}
