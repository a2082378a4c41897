/*
 * Maps a FileStamp to and from the XML attributes path, lastModified and length; on reading, a
 * missing path becomes an empty string and a missing or unparsable number becomes zero.
 */
package unnamed;

class FileSnapshotSerializer implements BotProvider {
    public String getName() {
        return "FileSnapshot";
    }

    public FileStamp createBot(XmlAttributeReader map) {
        FileStamp s = new FileStamp();
        s.path = map.getString("path", "");
        s.modified = map.getLong("lastModified", Long.valueOf(0L));
        s.size = map.getInteger("length", Integer.valueOf(0));
        return s;
    }

    public void write(FileStamp s, ElementWriter writer) {
        writer.setString("path", s.path);
        writer.setLong("lastModified", s.modified);
        writer.setInt("length", s.size);
    }

    /**
     * Untyped entry point; an argument that is not a FileStamp throws ClassCastException.
     */
    public void configure(Object o, ElementWriter writer) {
        write((FileStamp) o, writer);
    }
}
