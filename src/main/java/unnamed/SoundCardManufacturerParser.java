package unnamed;

import java.util.regex.Pattern;

/** Rule that reports the manufacturer extracted from a matched string. */
class SoundCardManufacturerParser extends PatternHandler {

	/**
	 * Creates a rule for the specified pattern.
	 * 
	 * @param s
	 *            the pattern
	 */
	public SoundCardManufacturerParser(Pattern s) {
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
	public SoundCardManufacturerParser(Pattern[] regex, int[] indices) {
		// The parent receives the patterns and indices arrays as they are.
		super(regex, indices);
	}

	/**
	 * Final, so subclasses cannot change what is stored; the parent decides which strings reach
	 * it.
	 */
	@Override
	protected final void handleMatch(String m, HardwareInfo s) {
		// Every match is reduced to its manufacturer before reaching the sink, so the sink never
		// sees the raw matched string.
		s.setSoundCardManufacturer(HardwareInfo.extractManufacturer(m));
	}
}
