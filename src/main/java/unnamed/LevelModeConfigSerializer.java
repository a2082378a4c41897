/*
 * Reads and writes a TimeoutSettings under the name LevelModeConfig, mapping its timeout field to
 * the objectiveGameTimeSeconds attribute.
 */
package unnamed;

class LevelModeConfigSerializer implements BotProvider {
    @Override
    public String getName() {
        return "LevelModeConfig";
    }

    @Override
    public TimeoutSettings createBot(XmlAttributeReader xmlReader) {
    	TimeoutSettings settings = new TimeoutSettings();

    	// A missing attribute keeps the default timeout that a new TimeoutSettings starts with.
    	settings.timeout = xmlReader.getInteger("objectiveGameTimeSeconds", settings.timeout);

    	return settings;
    }
    
	public void write(TimeoutSettings bot, ElementWriter xmlWriter) {
		xmlWriter.setInt("objectiveGameTimeSeconds", bot.timeout);
	}


    @Override
    public void configure(Object object, ElementWriter xmlWriter) {
        // Any object that is not a TimeoutSettings fails this cast with a ClassCastException.
        write((TimeoutSettings) object, xmlWriter);
    }
}
