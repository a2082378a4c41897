/*
 * Pairs a UUID with an account object, and exposes a shared codec constant for instances of this
 * type; both fields stay null until their setters run.
 */
package unnamed;

import java.util.UUID;

public class AccountInfo {
    public static final Codec SERIALIZER = new CompositeSerializer();
    private UUID uuid;
    private VaporGameStorage account;

    public VaporGameStorage getAccount() {
        return account;
    }

    public void setAccount(VaporGameStorage account) {
        this.account = account;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
