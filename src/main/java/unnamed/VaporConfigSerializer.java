package unnamed;

class VaporConfigSerializer implements BotProvider {

	public String getName() {
		return "VaporClientConfig";
	}
	
    /**
     * Reads the "loginWindow" element, passing a fresh ServerInfo as the default.
     */
    public Envelope createBot(XmlAttributeReader tagReader) {
    	Envelope config = new Envelope();
    	ServerInfo header = (ServerInfo)tagReader.getObject( "loginWindow", ServerInfo.serializer, new ServerInfo() );
    	config.setHeader( header );
    	return config;
    }

    /**
     * Uses the same "loginWindow" key that createBot reads, so the two must stay in step.
     */
    public void writeConfig(Envelope config, ElementWriter writer) {
    	writer.setObject( "loginWindow", config.getHeader(), ServerInfo.serializer );
    }

	public void configure(Object instance, ElementWriter writer) {
		// instance must be a Envelope or the cast throws ClassCastException.
		writeConfig((Envelope) instance, writer);
	}

}
