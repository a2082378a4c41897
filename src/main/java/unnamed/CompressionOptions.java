/*
 * Holds the settings used when compressing textures: format, quality, level and an encoder-options
 * object created once per instance. Every descriptor passed to formatFor gets the one format last
 * given to setFormat, which defaults to UNCOMPRESSED_RGBA.
 */
package unnamed;

import java.awt.Dimension;

public class CompressionOptions {
  private CompressionType format = CompressionType.UNCOMPRESSED_RGBA;
  private float quality = 0.9F;
  private int level = 8;
  private LzmaEncoderOptions cache;

  public CompressionOptions() {
    this.cache = createCache();
  }

  private static LzmaEncoderOptions createCache() {
    return new LzmaEncoderOptions(2048 * 1024);
  }

  public float getQuality() {
    return this.quality;
  }

  public void setQuality(float quality) {
    this.quality = quality;
  }

  public int getLevel() {
    return this.level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public LzmaEncoderOptions getCache() {
    return this.cache;
  }

  public void setFormat(CompressionType format) {
    this.format = format;
  }

  public CompressionType formatFor(TextureDescriptor descriptor) {
    return this.format;
  }

  /**
   * APEG_1 works on 8x8 blocks; every other format reports a 1x1 tile.
   */
  public Dimension getTileSize() {
    switch(format) {
    case APEG_1:
      return new Dimension(8, 8);
    default:
      return new Dimension(1, 1);
    }
  }
}
