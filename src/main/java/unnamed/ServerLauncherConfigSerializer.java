/*
 * Maps a ServerLauncherConfig to and from named attributes: ip to name, updatePort to port, and
 * servers to entries. The list items go through one ServerConfigSerializer. When reading, missing
 * keys fall back to the fresh object's current values.
 */
package unnamed;

public class ServerLauncherConfigSerializer implements BotProvider {
	private ServerConfigSerializer serializer;

	public ServerLauncherConfigSerializer(UpdateLocator updateLocator) {
		serializer = new ServerConfigSerializer(updateLocator, new VoteManager(null, false));
	}

	public String getName() {
		return "ServerLauncherConfig";
	}

	public ServerLauncherConfig createBot(XmlAttributeReader reader) {
		ServerLauncherConfig e = new ServerLauncherConfig();
		e.name = reader.getString("ip", e.getName());
		e.port = reader.getInteger("updatePort", e.getPort());
		e.entries = reader.getList("servers", serializer, e.getEntries());
		return e;
	}

	public void write(ServerLauncherConfig e, ElementWriter writer) {
		writer.setString("ip", e.name);
		writer.setInt("updatePort", e.port);
		writer.setCollection("servers", e.entries, serializer);
	}

	/**
	 * The cast means any other object type throws ClassCastException.
	 */
	public void configure(Object bot, ElementWriter writer) {
		write((ServerLauncherConfig) bot, writer);
	}
}
