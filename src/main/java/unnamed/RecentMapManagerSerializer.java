/*
 * Stores a RecentMapManager's recentMaps list under the "RecentMapManager" tag. When reading, the
 * new manager's own list is the fallback if the attribute is absent, and configure casts the
 * object and delegates to writeBot.
 */
package unnamed;

class RecentMapManagerSerializer implements BotProvider
{
  public String getName()
  {
    return "RecentMapManager";
  }

  public RecentMapManager createBot(XmlAttributeReader reader) {
    RecentMapManager result = new RecentMapManager();
    result.recentMaps = reader.getList("recentMaps", ResourceDescriptor.EMPTY_CODEC, result.recentMaps);
    return result;
  }

  public void writeBot(RecentMapManager manager, ElementWriter writer)
  {
    writer.setCollection("recentMaps", manager.recentMaps, ResourceDescriptor.EMPTY_CODEC);
  }

  public void configure(Object entity, ElementWriter writer)
  {
    writeBot((RecentMapManager)entity, writer);
  }
}
