package unnamed;

class UpdateProgressReportProvider implements BotProvider {
	public String getName() {
		return "UpdateProgressReport";
	}

	/**
	 * Reads the two keys that serialize writes. A missing key keeps the field value of the new
	 * holder.
	 */
	public LevelHolder createBot(XmlAttributeReader reader) {
		LevelHolder brain = new LevelHolder();
		brain.levelData = (FileEntry) reader.getObject("downloading-resource", FileEntry.SERIALIZER, brain.levelData);
		brain.levelList = reader.getList("resources-to-copy", FileEntry.SERIALIZER, brain.levelList);
		return brain;
	}

	public void serialize(LevelHolder brain, ElementWriter writer) {
		writer.setObject("downloading-resource", brain.levelData, FileEntry.SERIALIZER);
		writer.setCollection("resources-to-copy", brain.levelList, FileEntry.SERIALIZER);
	}

	/**
	 * Untyped overload. Anything that is not a LevelHolder fails the cast.
	 */
	public void configure(Object o, ElementWriter writer) {
		serialize((LevelHolder) o, writer);
	}
}
