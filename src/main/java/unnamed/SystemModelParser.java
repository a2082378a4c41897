/*
 * A pattern handler that stores the matched text as the system model on the HardwareInfo sink.
 */
package unnamed;

import java.util.regex.Pattern;

class SystemModelParser extends PatternHandler
{
  public SystemModelParser(Pattern pattern)
  {
    super(pattern);
  }

  @Override
  protected final void handleMatch(String text, HardwareInfo sink) {
    sink.setSystemModel(text);
  }
}
