/*
 * Provider that reads and writes a LevelHolder as XML. The downloading resource is stored under
 * downloading-resource and the list to copy under resources-to-copy, each entry going through
 * FileEntry's serializer.
 */
package unnamed;

class UpdateProgressReportProvider implements BotProvider {
	public String getName() {
		return "UpdateProgressReport";
	}

	public LevelHolder createBot(XmlAttributeReader reader) {
		LevelHolder holder = new LevelHolder();
		holder.levelData = (FileEntry) reader.getObject("downloading-resource", FileEntry.SERIALIZER, holder.levelData);
		holder.levelList = reader.getList("resources-to-copy", FileEntry.SERIALIZER, holder.levelList);
		return holder;
	}

	public void serialize(LevelHolder holder, ElementWriter writer) {
		writer.setObject("downloading-resource", holder.levelData, FileEntry.SERIALIZER);
		writer.setCollection("resources-to-copy", holder.levelList, FileEntry.SERIALIZER);
	}

	/**
	 * Accepts any object and casts it to LevelHolder, so any other type throws ClassCastException.
	 */
	public void configure(Object o, ElementWriter writer) {
		serialize((LevelHolder) o, writer);
	}
}
