/*
 * Static holder that returns the name of a replaceable provider; set swaps it.
 */
package unnamed;

public class Messages {
  private static Named provider = new UninitializedInfoProvider();

  public static String get() {
    return provider.getName();
  }

  public static void set(Named value) {
    provider = value;
  }
}
