package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Simple wrapper for raw image data, stored as bytes with four bytes per pixel.
 * 
 * @see ImageUtils
 * 
 */
public class RawImage implements DimensionProvider {
  
  /**
   * Any read or conversion failure is rethrown unchecked rather than wrapped.
   */
  public static RawImage load(TextureDescriptor desc, File file) {
    try {
      BufferedImage image = ImageIO.read(file);
      byte[] pixels = ImageUtils.imageToBytes(image);
      // Transparent edges are filled before the image is wrapped, so callers only see the
      // processed bytes.
      ImageUtils.fillTransparentEdges(pixels, image.getWidth(), image.getHeight());
      return new RawImage(desc, pixels, image.getWidth(), image.getHeight());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  private TextureDescriptor format;
  private byte[] pixels;
  private int width;
  private int height;
  
  public RawImage(TextureDescriptor format, byte[] pixels, int width, int height) {
    super();
    this.format = format;
    this.pixels = pixels;
    this.width = width;
    this.height = height;
  }

  public TextureDescriptor getFormat() {
    return format;
  }

  public int getHeight() {
    return height;
  }

  public byte[] getPixels() {
    return pixels;
  }

  public int getWidth() {
    return width;
  }

  public Dimension getDimension() {
    return new Dimension(getWidth(), getHeight());
  }

  @Override
  public String toString() {
    StringBuilder buffer = new StringBuilder();
    buffer.append("RawImage[");
    return buffer.append(getFormat().getPath()).append("]").toString();
  }

  /**
   * Copy an entire image on top of the 'destination' image.  The width and height
   * of the source will be the amount of information copied; the destination image must
   * be large enough to hold it.
   * 
   * @param src image to copy
   * @param dest image to paste into
   * @param x x offset of source image on destination image
   * @param y y offset of source image on destination image
   */
  public static void copyInto(RawImage src, RawImage dest, int x, int y) {
    // No bounds checks: the source must fit inside the destination at x,y or arraycopy throws.
    int sw = src.getWidth();
    int sh = src.getHeight();
    int dw = dest.getWidth();
    // Bytes per row; shifting by 2 multiplies by four bytes per pixel, e.g. width 10 gives 40
    // bytes.
    int row = sw << 2;
    byte[] s = src.getPixels();
    byte[] d = dest.getPixels();
    // Account for new x,y location (including bytes per pixel)
    for (int i = 0; i < sh; i++) {
      // Destination row start is (x + (y+i)*dw)*4, e.g. x=2, y=1, i=0, dw=8 gives byte 40.
      System.arraycopy(s, (i * sw) << 2, d, (x + ((y + i) * dw)) << 2, row);
    }
  }
  

  /**
   * Extracts a sub-image from the given image and does a pixel-by-pixel copy of its
   * data.  The image's format is copied unchanged.
   * 
   * @param image image to crop
   * 
   * @param xoffset crop x offset
   *  
   * @param yoffset crop y offset
   *  
   * @param xstart target image start x offset
   *  
   * @param ystart target image start y offset
   * 
   * @param width crop width
   * 
   * @param height crop height
   * 
   * @return cropped image
   */
  public static RawImage crop(RawImage image, int xoffset, int yoffset,
      int xstart, int ystart, int width, int height) {
    // A negative offset shifts the copy into the target instead, overriding the given start, e.g.
    // xoffset -3 becomes xstart 3, xoffset 0.
    if (xoffset < 0) {
      xstart = -xoffset;
      xoffset = 0;
    }
    if (yoffset < 0) {
      ystart = -yoffset;
      yoffset = 0;
    }

    int w = image.getWidth();
    int h = image.getHeight();

    final byte[] sourceData = image.getPixels();
    // Unfilled parts of the new image stay zero bytes.
    final byte[] data = new byte[width * height * 4];

    // Copies only the overlap: the smaller of the room left in the target and the pixels left in
    // the source, in bytes.
    int subRow = Math.min(width - xstart, w - xoffset) << 2;
    int subRows = Math.min(height - ystart, h - yoffset);
    int sourceOffset = (xoffset + (yoffset * w)) << 2;
    int sourceSkip = w << 2;
    int destOffset = (xstart + (ystart * width)) << 2;
    int destSkip = width << 2;
    for (int row = 0; row < subRows; row++) {
      // row in one array to next row, respecting size of second image
      System.arraycopy(sourceData, sourceOffset, data, destOffset, subRow);
      sourceOffset += sourceSkip;
      destOffset += destSkip;
    }

    return new RawImage(image.getFormat(), data, width, height);
  }

  // rethrows the given throwable unchanged, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
