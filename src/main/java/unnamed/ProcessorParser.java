/*
 * Stores the matched processor text on the HardwareInfo as is, without parsing it.
 */
package unnamed;

import java.util.regex.Pattern;

class ProcessorParser extends PatternHandler
{
	public ProcessorParser(Pattern pattern)
	{
		super(pattern);
	}

	@Override
	protected void handleMatch(String input, HardwareInfo sink)
	{
		sink.setProcessor(input);
	}
}
