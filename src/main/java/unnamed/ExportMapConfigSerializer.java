package unnamed;

class ExportMapConfigSerializer implements BotProvider
{
    public String getName() {
        return "ExportMapConfig";
    }
    
    /**
     * Missing attributes keep the values a fresh ExportMapConfig starts with.
     */
    public ExportMapConfig createBot(final XmlAttributeReader xmlAttributeReader) {
        final ExportMapConfig settings3 = new ExportMapConfig();
        settings3.enabled = xmlAttributeReader.getBoolean("useLossyCompression", settings3.enabled);
        settings3.ratio = xmlAttributeReader.getFloat("jpegCompressionQuality", settings3.ratio);
        settings3.count = xmlAttributeReader.getInteger("alphaCompressionQuality", settings3.count);
        return settings3;
    }
    
    public void configure(final ExportMapConfig settings3, final ElementWriter elementWriter) {
        // The stored attribute names differ from the field names. They are the saved format, so
        // renaming them breaks existing files.
        elementWriter.setBoolean("useLossyCompression", settings3.enabled);
        elementWriter.setFloat("jpegCompressionQuality", settings3.ratio);
        elementWriter.setInt("alphaCompressionQuality", settings3.count);
    }
    
    public void configure(final Object o, final ElementWriter elementWriter) {
        this.configure((ExportMapConfig) o, elementWriter);
    }
}
