/*
 * Reads the system memory size out of a matched text and stores it in the hardware info in
 * megabytes.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SystemMemoryParser extends PatternHandler {
  Pattern sizePattern;

  public SystemMemoryParser(Pattern p) {
    super(p);
    // Matches a number with optional decimals, then m or g, an optional i and b, in any case, such
    // as "7.5 GiB".
    sizePattern = Pattern.compile("(\\d+\\.?\\d*)\\s*(m|g)i?b",
        Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
  }

  @Override
  protected void handleMatch(String s, HardwareInfo cInfo) {
    Matcher m = sizePattern.matcher(s);
    if (m.find()) {
      int megabytes = -1;
      double size = Double.parseDouble(m.group(1));
      String type = m.group(2);
      if (type.equalsIgnoreCase("g")) {
        // Gigabytes become megabytes, so 7.5 GiB gives 7680; the int cast drops any fraction.
        size *= 1024;
      }
      cInfo.setSystemMemoryMegabytes((int) size);
    }
  }
}
