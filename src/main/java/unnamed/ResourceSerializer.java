/*
 * Maps a FileEntry to and from three attributes under the name Resource: path as a string, size as
 * an int, and crc as a long stored under the key crc32. Read and write use the same keys, so
 * renaming one side breaks round trips.
 */
package unnamed;

class ResourceSerializer implements BotProvider<FileEntry> {

    @Override
    public String getName() {
        return "Resource";
    }

    @Override
    public FileEntry createBot(XmlAttributeReader reader) {
        FileEntry entry = new FileEntry();
        entry.path = reader.getString("path");
        entry.size = reader.getInteger("size");
        entry.crc = reader.getLong("crc32");
        return entry;
    }

    @Override
    public void configure(FileEntry instance, ElementWriter writer) {
        writer.setString("path", instance.path);
        writer.setInt("size", instance.size);
        writer.setLong("crc32", instance.crc);
    }

}
