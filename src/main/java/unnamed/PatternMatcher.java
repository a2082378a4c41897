package unnamed;

import java.util.regex.Pattern;

class PatternMatcher extends RegexParser
{
	public PatternMatcher(Pattern pattern)
	{
		super(pattern);
	}

	@Override
	protected void handleMatch(String input, Sink sink)
	{
		// Every matched input is passed on unchanged.
		sink.accept(input);
	}
}
