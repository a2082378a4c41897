/*
 * Reads and writes a PlayerType as the "Group" attribute of an XML element, using the type's label
 * as the stored text.
 */
package unnamed;

import org.apache.log4j.Logger;

class AltitudeGroupSerializer implements BotProvider {
   private static final Logger LOG = Logger.getLogger(AltitudeGroupSerializer.class);
   private static String groupKey = "Group";

   public String getName() {
      return "AltitudeConsoleGroup";
   }

   public PlayerType createBot(XmlAttributeReader reader) {
      String sGroupId = reader.getString(groupKey);
      PlayerType group = PlayerType.fromLabel(sGroupId);
      // An unknown label is logged and null is returned to the caller, not an exception.
      if (group == null) {
         LOG.error("Unknown group read from XmlFile " + sGroupId + ".");
      }

      return group;
   }

   public void write(PlayerType group, ElementWriter writer) {
      writer.setString(groupKey, group.getLabel());
   }

   public void configure(Object group, ElementWriter writer) {
      this.write((PlayerType)group, writer);
   }
}
