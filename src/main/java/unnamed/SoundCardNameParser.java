/*
 * Stores the matched string as the sound card name, after cutting a bracketed tail and trimming.
 */
package unnamed;

import java.util.regex.Pattern;

class SoundCardNameParser extends PatternHandler
{
	/*
	 * Strips a trailing bracketed part from the match.
	 */
	private static final Pattern TRAILING_BRACKETS = Pattern.compile("\\[.+?\\]$");
	
	public SoundCardNameParser(Pattern p)
	{
		super(p);
	}

	@Override
	protected final void handleMatch(String result, HardwareInfo info)
	{
		// For example, "Sound Card [Rev 2]" becomes "Sound Card".
		String corrected = TRAILING_BRACKETS.matcher(result).replaceAll("");
		corrected = corrected.trim();
		
		info.setSoundCardName(corrected);
	}
}
