package unnamed;

import java.util.regex.Pattern;

class IntegerPatternParser extends PatternHandler {
	public IntegerPatternParser() 
	{
	}

	public IntegerPatternParser(Pattern pattern)
	{
		super(pattern);
	}

	@Override
	protected void handleMatch(String value, Sink sink)
	{
		// parseInt throws for text outside the int range or not a plain integer.
		sink.setInt(Integer.parseInt(value));
	}
}
