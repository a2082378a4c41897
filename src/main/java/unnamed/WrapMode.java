package unnamed;

/**
 * Texture wrap modes, for coordinates outside 0 to 1.
 */
public enum WrapMode {

  /**
   * Coordinates are clamped, so the edge texels stretch outward.
   */
  CLAMP(10496),

  /**
   * The texture tiles.
   */
  REPEAT(10497);

  /**
   * The OpenGL value of this mode.
   */
  public final int glValue;

  /**
   * Each constant carries its OpenGL value, so reordering the constants does not change it.
   */
  private WrapMode(int glValue) {
    this.glValue = glValue;
  }
}
