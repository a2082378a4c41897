/*
 * Transformer that maps a TextureDescriptor to the parent path of its path, via
 * FileUtils.getParentPath; input of any other type fails the cast.
 */
package unnamed;

class LabelFormatter implements Transformer {
    final ImageCache imageCache;

    LabelFormatter(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    @Override
    public Object transform(Object o) {
        return format((TextureDescriptor) o);
    }

    public String format(TextureDescriptor descriptor) {
        return FileUtils.getParentPath(descriptor.getPath());
    }
}
