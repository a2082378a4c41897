/*
 * Takes text matched by the inherited patterns and reports the dedicated graphics memory it
 * states, in megabytes, to the hardware info.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MemoryParser extends PatternHandler
{
	public MemoryParser( Pattern... patterns )
	{
		super( patterns );
	}
	
	private static final Pattern MEGABYTES_PATTERN = Pattern.compile( "(\\d+)\\.?\\d*\\s*MB", Pattern.CASE_INSENSITIVE );
	
	@Override
	protected final void handleMatch( String match, HardwareInfo sink )
	{
		// Stays -1 when no megabyte figure is found. Only the whole part is kept, so "512.5 mb"
		// yields 512, and the unit is matched case-insensitively.
		int memoryMB = -1;
		Matcher matcher = MEGABYTES_PATTERN.matcher( match );
		if( matcher.find() )
		{
			memoryMB = Integer.parseInt( matcher.group( 1 ) );
		}
	
		sink.setGraphicsCardMemoryMBDedicated( memoryMB );
	}
}
