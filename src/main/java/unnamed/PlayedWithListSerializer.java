/*
 * Serializes the played-with list. createBot reads the list attribute through
 * ServerRecord.serializer into a new ObjectList, and writing stores that list under the same key
 * with the same serializer.
 */
package unnamed;

class PlayedWithListSerializer implements BotProvider {
    public String getName() {
        return "PlayedWithList";
    }

    public ObjectList createBot(XmlAttributeReader reader) {
        ObjectList data = new ObjectList();
        data.setItems(reader.getList("list", ServerRecord.serializer));
        return data;
    }

    public void writePlayedWithList(ObjectList obj, ElementWriter writer) {
        writer.setCollection("list", obj.getItems(), ServerRecord.serializer);
    }

    public void configure(Object obj, ElementWriter writer) {
        writePlayedWithList((ObjectList) obj, writer);
    }
}
