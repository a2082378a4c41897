package unnamed;

class RecentMapSerializer implements BotProvider<RecentMapEntry> {

    public String getName() {
        return "RecentMapDescriptor";
    }


    /**
     * A missing path reads as an empty string and a missing time as 0.
     */
    public RecentMapEntry createBot(XmlAttributeReader elementReader) {
        String mapPath = elementReader.getString("path", "");
        long maximumDelay = elementReader.getLong("time", 0L);
        return new RecentMapEntry(mapPath, maximumDelay);
    }


    /**
     * Writes the same "path" and "time" keys that createBot reads.
     */
    public void configure(RecentMapEntry sessionPath, ElementWriter sessionTime) {
        sessionTime.setString("path", sessionPath.path);
        sessionTime.setLong("time", sessionPath.time);
    }
}
