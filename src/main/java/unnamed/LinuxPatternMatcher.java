/*
 * Reports a match for any text and always records the OS name as "Linux".
 */
package unnamed;

import java.util.regex.Pattern;

class LinuxPatternMatcher extends TextPatternHandler {
    LinuxPatternMatcher(Pattern pattern) {
      super(pattern);
    }

    @Override
    public boolean match(String text, HardwareInfo info) {
      info.setOsName("Linux");
      return true;
    }
  }
