package unnamed;

/**
 * Texture magnification/minification filters.
 */
public enum TextureFilter {

  /**
   * Nearest-neighbor magnification/minification.
   */
  NEAREST(9728),

  /**
   * Linear magnification/minification.
   */
  LINEAR(9729);

  /**
   * The OpenGL value of this filter.
   */
  public final int glValue;

  private TextureFilter(int glValue) {
    this.glValue = glValue;
  }
}
