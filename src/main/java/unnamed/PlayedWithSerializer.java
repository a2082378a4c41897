/*
 * Converts a ServerRecord to and from a "PlayedWith" element, storing its timestamp, nickname and
 * id in the attributes lastPlayedWithTime, nickname and vaporID. The id is kept as a UUID string,
 * and UUID.fromString throws IllegalArgumentException if that attribute is malformed.
 */
package unnamed;

import java.util.UUID;

class PlayedWithSerializer implements BotProvider<ServerRecord> {
    public ServerRecord createBot(XmlAttributeReader reader) {
        ServerRecord character = new ServerRecord();
        character.setTimestamp(reader.getLong("lastPlayedWithTime").longValue());
        character.setName(reader.getString("nickname"));
        character.setUuid(UUID.fromString(reader.getString("vaporID")));
        return character;
    }

    public String getName() {
        return "PlayedWith";
    }

    public void configure(ServerRecord character, ElementWriter writer) {
        writer.setLong("lastPlayedWithTime", character.getTimestamp());
        writer.setString("nickname", character.getName());
        writer.setString("vaporID", character.getUuid().toString());
    }
}
