/*
 * Maps a TextureDescriptor to and from the attributes path, wrapMode, filter, internalFormat and
 * packQualifier under the name ImageDescriptor. Reading starts from a descriptor built from the
 * path, so each field keeps that descriptor's value wherever its attribute is absent.
 */
package unnamed;

class ImageDescriptorSerializer implements BotProvider<TextureDescriptor> {

    @Override
    public String getName() {
        return "ImageDescriptor";
    }

    @Override
    public TextureDescriptor createBot(XmlAttributeReader reader) {
        // A missing path becomes the literal placeholder "?path?" rather than null.
        TextureDescriptor descriptor = new TextureDescriptor(reader.getString("path", "?path?"));
        descriptor.wrap = (WrapMode) reader.getEnum("wrapMode", descriptor.wrap);
        descriptor.filter = (TextureFilter) reader.getEnum("filter", descriptor.filter);
        // The attribute internalFormat fills the format field, and packQualifier fills tag.
        descriptor.format = (TextureFormat) reader.getEnum("internalFormat", descriptor.format);
        descriptor.tag = reader.getString("packQualifier", descriptor.tag);
        return descriptor;
    }

    @Override
    public void configure(TextureDescriptor instance, ElementWriter writer) {
        writer.setString("path", instance.path);
        writer.setEnum("wrapMode", instance.wrap);
        writer.setEnum("filter", instance.filter);
        writer.setEnum("internalFormat", instance.format);
        writer.setString("packQualifier", instance.tag);
    }
}
