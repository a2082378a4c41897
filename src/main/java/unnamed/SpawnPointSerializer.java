package unnamed;

public class SpawnPointSerializer extends ObjectSerializer
{
  public SpawnPointSerializer(ProjectResources path)
  {
    super("spawnPoints", path);
  }

  /**
   * Missing keys fall back to the shape's own index and team, position 0,0 and orientation 0.
   */
  public TriangleShape read(XmlAttributeReader reader)
  {
    TriangleShape spawnPoint = new TriangleShape();
    spawnPoint.setIndex(reader.getInteger("layer", Integer.valueOf(spawnPoint.index)).intValue());

    spawnPoint.setPosition(reader.getInteger("x", Integer.valueOf(0)).intValue(), reader.getInteger("y", Integer.valueOf(0)).intValue());

    spawnPoint.setOrientation(reader.getFloat("orientation", Float.valueOf(0.0F)));

    spawnPoint.setBody((Player)reader.getObject("team", Player.alternateScoring, spawnPoint.team));

    return spawnPoint;
  }

  public void write(TriangleShape spawnPoint, ElementWriter writer)
  {
    // The layer is written from computeBoundingRadius while read stores it through setIndex, so
    // both ends must stay matched.
    writer.setInt("layer", spawnPoint.computeBoundingRadius());
    // Coordinates are truncated to int, so fractional positions do not survive a round trip.
    writer.setInt("x", (int)spawnPoint.getPosition().x);
    writer.setInt("y", (int)spawnPoint.getPosition().y);
    writer.setFloat("orientation", spawnPoint.getOrientation());
    writer.setObject("team", spawnPoint.getBody2(), Player.alternateScoring);
  }

  public void write(Object obj, ElementWriter writer)
  {
    write((TriangleShape)obj, writer);
  }
}
