/*
 * Sets a processor manufacturer from a matched field, falling back to the field's first word when
 * HardwareInfo.extractManufacturer returns the field unchanged.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ProcessorManufacturerParser extends PatternHandler {
  Pattern tokenPattern = Pattern.compile("\\s*(\\S+)");
  public ProcessorManufacturerParser(Pattern in) {
    super(in);
  }
  protected void handleMatch(String field, HardwareInfo target) {
    String value = HardwareInfo.extractManufacturer(field);
    // If unchanged, the first non-space token is used instead, so "Pentium(R) 4" becomes "Intel"
    // and "n/a" becomes "Unknown".
    if(value.equals(field)) {
      Matcher m = tokenPattern.matcher(field);
      if(m.find()) {
        value = m.group(1);
      }
      if(value.equals("n/a")) {
        value = "Unknown";
      }
      if(value.contains("Pentium")) {
        value = "Intel";
      }
    }
    target.setProcessorManufacturer(value);
  }

}
