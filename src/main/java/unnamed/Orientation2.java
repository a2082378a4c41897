package unnamed;

/**
 * Layout orientation.
 */
public enum Orientation2 {
  /**
   * Vertical layout.
   */
  VERTICAL,
  /**
   * Horizontal layout.
   */
  HORIZONTAL;

}
