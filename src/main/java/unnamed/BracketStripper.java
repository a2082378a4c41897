/*
 * Stores the OS name with each whitespace-led parenthesised part removed, so "Linux (x86_64)"
 * becomes "Linux".
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class BracketStripper extends PatternHandler {
	Pattern parenPattern = Pattern.compile("\\s+\\([^\\)]+\\)", 40);

	public BracketStripper(Pattern pattern) {
		super(pattern);
	}

	@Override
	protected final void handleMatch(String input, HardwareInfo info) {
		String noParenOS = input;
		Matcher matcher = this.parenPattern.matcher(noParenOS);
		// replaceAll rescans from the start, so find only decides whether a rewrite happens at
		// all.
		if (matcher.find()) {
			noParenOS = matcher.replaceAll("");
		}
		info.setOsName(noParenOS);
	}
}
