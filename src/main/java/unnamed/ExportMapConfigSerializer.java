package unnamed;

/**
 * Reads and writes ExportMapConfig as three attributes, whose names differ from the fields:
 * enabled maps to useLossyCompression, ratio to jpegCompressionQuality and count to
 * alphaCompressionQuality. configure writes the same three attributes that createBot reads.
 */
class ExportMapConfigSerializer implements BotProvider
{
    public String getName() {
        return "ExportMapConfig";
    }
    
    /**
     * Missing attributes keep the values a fresh ExportMapConfig starts with.
     */
    public ExportMapConfig createBot(final XmlAttributeReader xmlAttributeReader) {
        final ExportMapConfig config = new ExportMapConfig();
        config.enabled = xmlAttributeReader.getBoolean("useLossyCompression", config.enabled);
        config.ratio = xmlAttributeReader.getFloat("jpegCompressionQuality", config.ratio);
        config.count = xmlAttributeReader.getInteger("alphaCompressionQuality", config.count);
        return config;
    }
    
    public void configure(final ExportMapConfig config, final ElementWriter elementWriter) {
        elementWriter.setBoolean("useLossyCompression", config.enabled);
        elementWriter.setFloat("jpegCompressionQuality", config.ratio);
        elementWriter.setInt("alphaCompressionQuality", config.count);
    }
    
    public void configure(final Object o, final ElementWriter elementWriter) {
        // Casts and forwards. Any other type throws ClassCastException.
        this.configure((ExportMapConfig) o, elementWriter);
    }
}
