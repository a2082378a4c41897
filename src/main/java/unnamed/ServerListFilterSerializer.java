package unnamed;

/**
 * Serialization logic for persisting a server list filter.
 */
class ServerListFilterSerializer implements BotProvider {

    /**
     * Gets the element name used to identify the filter.
     *
     * @return A string containing the element name.
     */
    @Override
    public String getName() {
        return "ServerListFilter";
    }

    /**
     * Creates a new server list filter.
     *
     * @param atts The attributes used to recreate the filter.
     * @return The new filter.
     */
    @Override
    public ServerFilter createBot(final XmlAttributeReader atts) {
        // create a new configuration
        ServerFilter config = new ServerFilter();

        // read the attributes that compose the server information
        config.setHasPlayers(atts.getBoolean("hasUsersPlaying"));
        config.setMapName(atts.getString("mapName"));
        config.setNoSecretCode(atts.getBoolean("notSecretCodeProtected"));
        // Fails if the ping attribute is missing, because intValue is called on its result.
        config.setMaxPing(atts.getInteger("ping").intValue());
        config.setNotFull(atts.getBoolean("serverNotFull"));
        // Missing values fall back to the filter's own defaults.
        config.setVisibility((HardcoreFilterMode) atts.getEnum("hardcoreFilter", config.getVisibility()));
        config.setOfficialOnly(atts.getBoolean("filterCustomMaps", Boolean.valueOf(config.isOfficialOnly())));

        // return the configuration
        return config;
    }

    /**
     * Writes the attributes of a server list filter.
     *
     * @param filter The filter to write.
     * @param out The writer used to store the attributes.
     */
    public void writeFilter(ServerFilter filter, ElementWriter out) {
        // Attribute names must match the ones read in createBot.
        out.setBoolean("hasUsersPlaying", filter.hasPlayers());
        out.setString("mapName", filter.getMapName());
        out.setBoolean("notSecretCodeProtected", filter.isNoSecretCode());
        out.setInt("ping", filter.getMaxPing());
        out.setBoolean("serverNotFull", filter.isNotFull());
        out.setEnum("hardcoreFilter", filter.getVisibility());
        out.setBoolean("filterCustomMaps", filter.isOfficialOnly());
    }

    /**
     * Writes the attributes of a server list filter given as an object.
     *
     * @param obj The filter to write.
     * @param out The writer used to store the attributes.
     */
    @Override
    public void configure(Object obj, ElementWriter out) {
        ServerFilter config = (ServerFilter) obj;
        this.writeFilter(config, out);
    }
}
