/*
 * Mutable holder for a UUID, which stays null after the no-argument constructor; DEFAULT supplies
 * an IdentifierCodec.
 */
package unnamed;

import java.util.UUID;

public class Identifier {
    public static final Codec DEFAULT = new IdentifierCodec();
    private UUID id;

    public Identifier() {
    }

    public Identifier( UUID id ) {
        this.id = id;
    }

    public UUID getId() {
        return id;
    }

    public void setId( UUID id ) {
        this.id = id;
    }
}
