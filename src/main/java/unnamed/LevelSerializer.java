/*
 * createBot builds a fresh QueryResult and fills each field from an attribute, passing that
 * field's current value as the default. configure writes the same attribute names back. Colours
 * travel as ARGB ints, and views go through a ViewSerializer sharing this serializer's two
 * lookups.
 */
package unnamed;

/**
 * Reads and writes a map: its colours and flags, its game settings and its views, each view with
 * the entities it holds. A missing attribute keeps the new map's default.
 */
public class LevelSerializer implements BotProvider {
	private final ExceptionSafeLookup resources;
	private final ExceptionSafeLookup workspace;

	public LevelSerializer(ExceptionSafeLookup resources, ExceptionSafeLookup workspace) {
		this.resources = resources;
		this.workspace = workspace;
	}

	public String getName() {
		return "level";
	}

	public Object createBot(XmlAttributeReader reader) {
		QueryResult map = new QueryResult(resources, workspace);
		map.setFillColor(new RgbaColor(reader.getInteger("backgroundColor", map.getFillColor().toArgb()).intValue()));
		map.setBorderColor(new RgbaColor(reader.getInteger("nameColor", map.getBorderColor().toArgb()).intValue()));
		map.setMusicEnabled(reader.getBoolean("blackSmoke", map.isMusicEnabled()));
		map.setSfxEnabled(reader.getBoolean("alwaysClearBackground", map.isSfxEnabled()));
		map.inputManager = (TimeoutSettings) reader.getObject("gameSettings", TimeoutSettings.SERIALIZER, map.getInputManager());
		map.setScreens(reader.getList("views", new ViewSerializer(resources, workspace), map.getScreens()));
		return map;
	}

	/**
	 * Attribute names and their pairing with map fields must match createBot, or a written map
	 * will not read back the same.
	 */
	public void configure(Object value, ElementWriter writer) {
		QueryResult map = (QueryResult) value;
		writer.setInt("backgroundColor", map.getFillColor().toArgb());
		writer.setInt("nameColor", map.getBorderColor().toArgb());
		writer.setBoolean("blackSmoke", map.isMusicEnabled());
		writer.setBoolean("alwaysClearBackground", map.isSfxEnabled());
		writer.setObject("gameSettings", map.getInputManager(), TimeoutSettings.SERIALIZER);
		writer.setCollection("views", map.getScreens(), new ViewSerializer(resources, workspace));
	}
}
