package unnamed;

public class Defaults
{
  /**
   * Shared factory instance used for default values.
   */
  public static final Factory defaultValue = new DefaultFactory();
}
