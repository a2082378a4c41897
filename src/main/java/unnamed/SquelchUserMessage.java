/*
 * Message carrying a single UUID, encoded and decoded through its static DEFAULT codec.
 */
package unnamed;

import java.util.UUID;

/**
 * Stores a {@link UUID}.
 */
public class SquelchUserMessage {

    private UUID uuid;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public static final Codec DEFAULT = new SquelchUserMessageCodec();
}
