/*
 * Stores a pattern match as the current monitor resolution width on the HardwareInfo.
 */
package unnamed;

import java.util.regex.Pattern;

class ResolutionWidthParser extends PatternHandler {
	/**
	 * With no explicit super call, Java calls PatternHandler's no-argument constructor.
	 */
	public ResolutionWidthParser() 
	{
	}

	public ResolutionWidthParser(Pattern pattern)
	{
		super(pattern);
	}

	@Override
	protected void handleMatch(String value, HardwareInfo sink)
	{
		sink.setCurrentMonitorResolutionWidth(Integer.parseInt(value));
	}
}
