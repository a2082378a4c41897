/*
 * Reads and writes hoop map objects as properties. Position, layer, transformation and objective
 * id are read with defaults and written back under the same keys.
 */
package unnamed;

public class HoopDefinition extends EntitySerializer {
   public HoopDefinition(ExceptionSafeLookup textureManager, ExceptionSafeLookup soundManager) {
      super("Hoop", textureManager, soundManager);
   }

   public Node createBot(XmlAttributeReader props) {
      Node hoop = new Node(this.getTypeLookup());
      hoop.setPosition(props.getInteger("x", 0), props.getInteger("y", 0));
      // A missing attribute keeps the node's own default, so only the keys present in the file
      // override it.
      hoop.setIndex(props.getInteger("layer", hoop.index));
      hoop.setTransform((Transform)props.getObject("transformation", Transform.codec, hoop.getTransform()));
      hoop.setGroupId(props.getString("objectiveId", hoop.getGroupId()));
      return hoop;
   }

   public void saveToProperties(Node h, ElementWriter w) {
      // Position is cast to int on save, so a fractional position such as 10.7 is written as 10.
      w.setInt("x", (int)h.getPosition().x);
      w.setInt("y", (int)h.getPosition().y);
      w.setInt("layer", h.getIndex());
      w.setObject("transformation", h.getTransform(), Transform.codec);
      w.setString("objectiveId", h.getGroupId());
   }

   public void configure(Object h, ElementWriter w) {
      this.saveToProperties((Node)h, w);
   }
}
