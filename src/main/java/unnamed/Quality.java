/*
 * A named ValueRange whose other constructor arguments are fixed: -1, 0 and 1000000.
 */
package unnamed;

public class Quality extends ValueRange {
  public Quality(String name) {
    super(-1, name, 0, 1000000);
  }
}
