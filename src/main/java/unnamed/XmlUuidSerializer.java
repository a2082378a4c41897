/*
 * Stores a UUID as a string attribute named "UUID" and reads it back with UUID.fromString.
 */
package unnamed;

import java.util.UUID;

public class XmlUuidSerializer implements BotProvider {

  public static final BotProvider INSTANCE = new XmlUuidSerializer();

  public String getName() {
    return "UUID";
  }

  public XmlUuidSerializer() {}

  public UUID createBot(XmlAttributeReader reader) {
    final String strVersion = reader.getString(getName());
    // Malformed text makes UUID.fromString throw IllegalArgumentException.
    return UUID.fromString(strVersion);
  }

  public void write(UUID uuid, ElementWriter iw) {
    iw.setString(getName(), uuid.toString());
  }

  /**
   * Casts to UUID, so any other object throws ClassCastException.
   */
  public void configure(Object uuid, ElementWriter iw) {
    write((UUID)uuid, iw);
  }

}
