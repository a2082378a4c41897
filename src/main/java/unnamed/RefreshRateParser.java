/*
 * Stores a pattern match as the current monitor refresh rate, in Hz, on the HardwareInfo.
 */
package unnamed;

import java.util.regex.Pattern;

class RefreshRateParser extends PatternHandler
{
    public RefreshRateParser() {
        super();
    }
    
    public RefreshRateParser(final Pattern pattern) {
        super(pattern);
    }
    
    @Override
    protected void handleMatch(final String s, final HardwareInfo hardwareInfo) {
        // Integer.parseInt throws NumberFormatException unless the match is a plain decimal int.
        hardwareInfo.setCurrentMonitorRefreshRateHz(Integer.parseInt(s));
    }
}
