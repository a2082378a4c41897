/*
 * Converts spawn points, held as TriangleShape, to and from the attributes layer, x, y,
 * orientation and team. createBot reads one and write stores one, while configure forwards untyped
 * objects to write.
 */
package unnamed;

public class SpawnPointSerializer extends ResourceAwareSerializer
{
  public SpawnPointSerializer(ProjectResources path)
  {
    super("spawnPoints", path);
  }

  public TriangleShape createBot(XmlAttributeReader reader)
  {
    TriangleShape spawnPoint = new TriangleShape();
    // A missing attribute falls back to the new shape's own index or team, or to zero for x, y and
    // orientation.
    spawnPoint.setIndex(reader.getInteger("layer", Integer.valueOf(spawnPoint.index)).intValue());

    spawnPoint.setPosition(reader.getInteger("x", Integer.valueOf(0)).intValue(), reader.getInteger("y", Integer.valueOf(0)).intValue());

    spawnPoint.setOrientation(reader.getFloat("orientation", Float.valueOf(0.0F)));

    spawnPoint.setBody((Team)reader.getObject("team", Team.alternateScoring, spawnPoint.team));

    return spawnPoint;
  }

  public void write(TriangleShape spawnPoint, ElementWriter writer)
  {
    // The layer is written from getIndex and read back through setIndex.
    writer.setInt("layer", spawnPoint.getIndex());
    // Positions are truncated to int, so an x of 12.7 is stored as 12.
    writer.setInt("x", (int)spawnPoint.getPosition().x);
    writer.setInt("y", (int)spawnPoint.getPosition().y);
    writer.setFloat("orientation", spawnPoint.getOrientation());
    writer.setObject("team", spawnPoint.getBody2(), Team.alternateScoring);
  }

  public void configure(Object obj, ElementWriter writer)
  {
    // An obj that is not a TriangleShape raises a ClassCastException.
    write((TriangleShape)obj, writer);
  }
}
