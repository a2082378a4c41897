/*
 * Stores each line passed to handleMatch, unchanged, as the graphics card name in the given
 * hardware info.
 */
package unnamed;

import java.util.regex.Pattern;

class GraphicsCardNameParser extends PatternHandler
{

    public GraphicsCardNameParser(Pattern pattern)
    {
        super(pattern);
    }

    @Override
    protected final void handleMatch(String line, HardwareInfo info)
    {
        // The whole line is kept; no part of the pattern's match is extracted.
        info.setGraphicsCardName(line);
    }
}
