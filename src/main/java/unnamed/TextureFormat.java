/*
 * Lists texture formats, each with its code and flags for compressed data and an alpha channel.
 */
package unnamed;

public enum TextureFormat
{
  ALPHA8(32828, false, true), 
  RGB5(32848, false, false), 
  RGBA4(32854, false, true), 
  RGBA8(32856, false, true), 
  DXT1(33776, true, false), 
  /**
   * Like DXT1 but with the next code and the alpha flag set.
   */
  DXT1A(33777, true, true), 
  DXT3(33778, true, true), 
  DXT5(33779, true, true);

  public final int glCode;
  public final boolean compressed;
  public final boolean alpha;

  private TextureFormat(int pGlCode, boolean pCompressed, boolean pAlpha)
  {
    this.glCode = pGlCode;
    this.compressed = pCompressed;
    this.alpha = pAlpha;
  }
}
