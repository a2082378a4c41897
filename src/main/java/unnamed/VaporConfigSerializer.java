package unnamed;

class VaporConfigSerializer implements BotProvider {

	public String getName() {
		return "VaporClientConfig";
	}
	
    /**
     * Reads the "loginWindow" element, passing a fresh LoginWindowSettings as the default.
     */
    public LoginWindowConfig createBot(XmlAttributeReader tagReader) {
    	LoginWindowConfig config = new LoginWindowConfig();
    	LoginWindowSettings header = (LoginWindowSettings)tagReader.getObject( "loginWindow", LoginWindowSettings.serializer, new LoginWindowSettings() );
    	config.setHeader( header );
    	return config;
    }

    /**
     * Uses the same "loginWindow" key that createBot reads, so the two must stay in step.
     */
    public void writeConfig(LoginWindowConfig config, ElementWriter writer) {
    	writer.setObject( "loginWindow", config.getHeader(), LoginWindowSettings.serializer );
    }

	public void configure(Object instance, ElementWriter writer) {
		// instance must be a LoginWindowConfig or the cast throws ClassCastException.
		writeConfig((LoginWindowConfig) instance, writer);
	}

}
