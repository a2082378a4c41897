/*
 * Picks APEG_1 compression for any texture whose path contains "_apeg.", and otherwise uses the
 * inherited choice.
 */
package unnamed;

class ApegTypeResolver extends CompressionOptions {
  final ImageCache owner;

  ApegTypeResolver(ImageCache cache) {
    this.owner = cache;
  }

  @Override
  public CompressionType formatFor(TextureDescriptor texture) {
    return texture.getPath().indexOf("_apeg.") != -1?CompressionType.APEG_1:super.formatFor(texture);
  }
}
