/*
 * Replaces every case-insensitive occurrence of one fixed string with asterisks.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexMasker
{
  private Pattern pattern;
  private String regex;
  private String mask;

  public RegexMasker(String regex)
  {
    this.regex = regex;
    this.mask = buildMask(regex);
    // Flags 18 are Pattern.LITERAL | CASE_INSENSITIVE, so the regex text is matched as plain text.
    // For example, "abc" turns "xABCx" into "x***x".
    this.pattern = Pattern.compile(this.regex, 18);
  }

  private String buildMask(String regex) {
    int len = regex.length();
    StringBuilder b = new StringBuilder(len);
    for (int i = 0; i < len; i++) {
      b.append("*");
    }
    return b.toString();
  }

  public String mask(String content)
  {
    String result = content;
    Matcher m = this.pattern.matcher(content);
    // With no match, the content is returned as given.
    if (m.find()) {
      result = m.replaceAll(this.mask);
    }
    return result;
  }

  @Override
  public String toString()
  {
    return this.regex;
  }

  public String getRegex() {
    return this.regex;
  }
}
