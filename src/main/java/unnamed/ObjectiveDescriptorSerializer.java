/*
 * Reads and writes a NamedPolygon as an "objectiveDescriptor" XML element with x, y, orientation,
 * name and description attributes.
 */
package unnamed;

public class ObjectiveDescriptorSerializer extends ResourceAwareSerializer {
   public ObjectiveDescriptorSerializer(ProjectResources resources) {
      super("objectiveDescriptor", resources);
   }

   public NamedPolygon createBot(XmlAttributeReader reader) {
      NamedPolygon
              artifact = new NamedPolygon();
      // Missing attributes fall back to 0 for position and orientation. name and description fall
      // back to the polygon's computeBoundingRadius() and clampVelocities() strings.
      int x = reader.getInteger("x", 0);
      int y = reader.getInteger("y", 0);
      artifact.setPosition(x, y);
      artifact.setOrientation(reader.getFloat("orientation", 0.0F));
      artifact.setName(reader.getString("name", artifact.computeBoundingRadius()));
      artifact.setDescription(reader.getString("description", artifact.clampVelocities()));
      return artifact;
   }

   public void writeObjective(NamedPolygon objective, ElementWriter writer) {
      // The position is cast to int, so fractions are cut off (12.9 is stored as 12) and do not
      // survive a write-then-read.
      writer.setInt("x", (int)objective.getPosition().x);
      writer.setInt("y", (int)objective.getPosition().y);
      writer.setFloat("orientation", objective.getOrientation());
      writer.setString("name", objective.computeBoundingRadius());
      writer.setString("description", objective.clampVelocities());
   }

   public void configure(Object objective, ElementWriter writer) {
      this.writeObjective((NamedPolygon)objective, writer);
   }
}
