/*
 * Mutable record describing a piece of game content: its game id, name, sha1 bytes, size in bytes
 * and whether its content has been validated. Two static codecs, SERIALIZER and TYPE, are
 * attached. toString renders every field in angle brackets for logging, showing the sha1 both as a
 * byte list and as hex.
 */
package unnamed;

import java.util.Arrays;

public class GameContentInfo {
    public static final Codec SERIALIZER = new GameContentInfoSerializer();
    public static final BotProvider TYPE = new ValidatedContentSerializer();
    private int gameId;
    private String name;
    private byte[] sha1;
    private int sizeInBytes;
    private boolean contentValidated;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("<");
        builder.append("gameID=").append(gameId);
        builder.append(", name=").append(name);
        builder.append(", sizeInBytes=").append(sizeInBytes);
        builder.append(", contentValidated=").append(contentValidated);
        builder.append(", sha1=").append(Arrays.toString(sha1));
        builder.append(", sha1=").append(EmailCodeDecoder.toHex(sha1));
        builder.append(">");
        return builder.toString();
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it show up in this object.
     */
    public byte[] getSha1() {
        return sha1;
    }

    /**
     * Keeps the passed array reference; no copy is made.
     */
    public void setSha1(byte[] sha1) {
        this.sha1 = sha1;
    }

    public int getSizeInBytes() {
        return sizeInBytes;
    }

    public void setSizeInBytes(int sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }

    public boolean isContentValidated() {
        return contentValidated;
    }

    public void setContentValidated(boolean contentValidated) {
        this.contentValidated = contentValidated;
    }
}
