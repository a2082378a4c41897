/*
 * Maps a recent-map descriptor to and from XML attributes. It reads "path" and "time", defaulting
 * to an empty path and 0, and writes the descriptor's name and length back under the same two
 * keys.
 */
package unnamed;

class RecentMapSerializer implements BotProvider<ResourceDescriptor> {

    public String getName() {
        return "RecentMapDescriptor";
    }


    public ResourceDescriptor createBot(XmlAttributeReader elementReader) {
        String mapPath = elementReader.getString("path", "");
        long maximumDelay = elementReader.getLong("time", 0L);
        return new ResourceDescriptor(mapPath, maximumDelay);
    }


    public void configure(ResourceDescriptor sessionPath, ElementWriter sessionTime) {
        sessionTime.setString("path", sessionPath.name);
        sessionTime.setLong("time", sessionPath.length);
    }
}
