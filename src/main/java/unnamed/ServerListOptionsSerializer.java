/*
 * Reads and writes ConnectionSettings: compareMode as a MapMarkerType ordinal, reverseOrder as a
 * boolean, and filter as a nested object using ServerFilter.defaultOption. configure writes the
 * same three attributes that createBot reads.
 */
package unnamed;

class ServerListOptionsSerializer implements BotProvider
{
    public String getName() {
        return "ServerListOptions";
    }
    
    public ConnectionSettings createBot(final XmlAttributeReader xmlAttributeReader) {
        final ConnectionSettings options = new ConnectionSettings();
        final Integer integer = xmlAttributeReader.getInteger("compareMode");
        if (integer != null) {
            final int intValue = integer;
            // A missing or out-of-range index leaves the mode that ConnectionSettings starts with.
            // With three values, -1 and 3 are both ignored.
            if (intValue >= 0 && intValue < MapMarkerType.values().length) {
                options.setMode(MapMarkerType.values()[intValue]);
            }
        }
        options.setEnabled(xmlAttributeReader.getBoolean("reverseOrder"));
        options.setPayload((ServerFilter) xmlAttributeReader.getObject("filter", ServerFilter.defaultOption, options.getPayload()));
        return options;
    }
    
    public void configure(final ConnectionSettings options, final ElementWriter elementWriter) {
        // The ordinal written here is the index createBot reads back, so the MapMarkerType order
        // must stay stable.
        elementWriter.setInt("compareMode", options.getMode().ordinal());
        elementWriter.setBoolean("reverseOrder", options.getEnabled());
        elementWriter.setObject("filter", options.getPayload(), ServerFilter.defaultOption);
    }
    
    public void configure(final Object o, final ElementWriter elementWriter) {
        this.configure((ConnectionSettings) o, elementWriter);
    }
}
