package unnamed;

import java.util.regex.Pattern;

/**
 * Records "Unknown" for any matching line.
 */
class UnknownTypeMatcher extends SystemModelParser
{
    UnknownTypeMatcher(Pattern regex)
    {
        super(regex);
    }

    /**
     * Ignores the pattern and line; every call records "Unknown" and reports a match.
     */
    @Override
    public boolean match(String line, HardwareInfo info)
    {
        // default case: nothing more specific matched
        info.setSystemModel("Unknown");
        return true;
    }
}
