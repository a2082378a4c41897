/*
 * For each line its pattern matches, stores the manufacturer extracted from that line into the
 * hardware info.
 */
package unnamed;

import java.util.regex.Pattern;

class PatternLineHandler extends PatternHandler {
    public PatternLineHandler(Pattern pattern) {
        super(pattern);
    }

    @Override
    protected void handleMatch(String line, HardwareInfo info) {
        info.setSystemManufacturer(HardwareInfo.extractManufacturer(line));
    }
}
