package unnamed;

import java.util.regex.Pattern;

class LinuxPatternMatcher extends TextPatternHandler {
    LinuxPatternMatcher(Pattern pattern) {
      super(pattern);
    }

    @Override
    public boolean handleMatch(String text, HardwareInfo info) {
      info.setOsName("Linux");
      return true;
    }
  }
