/*
 * Writes an image region as its name in a "path" attribute, and reads it back by looking that path
 * up as a texture in the project resources.
 */
package unnamed;

public final class ImageSerializer extends ResourceAwareSerializer {
    public ImageSerializer(ProjectResources resources) {
        super("Image", resources);
    }

    public ImageRegion createBot(XmlAttributeReader reader) {
        String path = reader.getString("path");
        return getValue().getTexture(path);
    }

    public void write(ImageRegion object, ElementWriter writer) {
        writer.setString("path", object.getName());
    }

    /**
     * Untyped entry point: the cast throws ClassCastException for anything that is not an
     * ImageRegion.
     */
    public void configure(Object obj, ElementWriter writer) {
        ImageRegion texture = (ImageRegion) obj;
        write(texture, writer);
    }
}
