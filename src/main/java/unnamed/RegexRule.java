package unnamed;

import java.util.regex.Pattern;

/** Rule that reports the manufacturer extracted from a matched string. */
class RegexRule extends RegexParser {

	/**
	 * Creates a rule for the specified pattern.
	 * 
	 * @param s
	 *            the pattern
	 */
	public RegexRule(Pattern s) {
		super(s);
	}

	/**
	 * Creates a rule for the specified patterns.
	 * 
	 * @param regex
	 *            the patterns
	 * @param indices
	 *            the indices
	 */
	public RegexRule(Pattern[] regex, int[] indices) {
		super(regex, indices);
	}

	@Override
	protected final void handleMatch(String m, Sink s) {
		// Every match is reduced to its manufacturer before reaching the sink, so the sink never
		// sees the raw matched string.
		s.accept(Sink.extractManufacturer(m));
	}
}
