package unnamed;

public final class ImageSerializer extends ObjectSerializer {
    public ImageSerializer(ProjectResources resources) {
        super("Image", resources);
    }

    /**
     * Looks the texture up by its stored path in the resources.
     */
    public Image2 createBot(XmlAttributeReader reader) {
        String path = reader.getString("path");
        return getResources().getTexture(path);
    }

    /**
     * Writes only the name, so a round trip needs the name to be a valid resource path.
     */
    public void write(Image2 object, ElementWriter writer) {
        writer.setString("path", object.getName());
    }

    public void configure(Object obj, ElementWriter writer) {
        Image2 texture = (Image2) obj;
        write(texture, writer);
    }
}
