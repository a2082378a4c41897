package unnamed;

class ExportMapConfigSerializer implements BotProvider
{
    public String getName() {
        return "ExportMapConfig";
    }
    
    /**
     * Missing attributes keep the values a fresh Settings3 starts with.
     */
    public Settings3 createBot(final XmlAttributeReader xmlAttributeReader) {
        final Settings3 settings3 = new Settings3();
        settings3.enabled = xmlAttributeReader.getBoolean("useLossyCompression", settings3.enabled);
        settings3.ratio = xmlAttributeReader.getFloat("jpegCompressionQuality", settings3.ratio);
        settings3.count = xmlAttributeReader.getInteger("alphaCompressionQuality", settings3.count);
        return settings3;
    }
    
    public void configure(final Settings3 settings3, final ElementWriter elementWriter) {
        // The stored attribute names differ from the field names. They are the saved format, so
        // renaming them breaks existing files.
        elementWriter.setBoolean("useLossyCompression", settings3.enabled);
        elementWriter.setFloat("jpegCompressionQuality", settings3.ratio);
        elementWriter.setInt("alphaCompressionQuality", settings3.count);
    }
    
    public void configure(final Object o, final ElementWriter elementWriter) {
        this.configure((Settings3) o, elementWriter);
    }
}
