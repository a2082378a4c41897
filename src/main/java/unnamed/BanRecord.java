/*
 * Holds one ban, keyed by either an IP address or a vapor ID, together with its start and end
 * times, the nick and the reason. toString gives the nick, reason and time span for logs, and
 * SERIALIZER is the shared BanSerializer for records.
 */
package unnamed;

import java.util.UUID;

import org.apache.log4j.Logger;

public class BanRecord {
    static final Logger LOG = Logger.getLogger(BanRecord.class);
    byte[] ip;
    UUID vaporId;
    long start;
    long end;
    String nick;
    String reason;

    public BanRecord(byte[] ip, UUID vaporId, long start, long end, String nick, String reason) {
        // Together these two checks leave exactly one of ip and vaporId non-null. Passing both or
        // neither throws IllegalArgumentException before any field is set.
        if (ip == null && vaporId == null) {
            throw new IllegalArgumentException("ip and vaporId cannot both be null");
        }
        if (ip != null && vaporId != null) {
            throw new IllegalArgumentException("ip and vaporId cannot both be set");
        }
        this.ip = ip;
        this.vaporId = vaporId;
        this.start = start;
        this.end = end;
        this.nick = nick;
        this.reason = reason;
    }

    public byte[] getIp() {
        return ip;
    }

    public UUID getVaporId() {
        return vaporId;
    }

    public long getEnd() {
        return end;
    }

    public String getReason() {
        return this.reason;
    }

    @Override
    public String toString() {
        return "[ban: nick=" + this.nick + ", reason=" + this.reason + ", start=" + this.start + ", end=" + this.end + "]";
    }

    public static final BotProvider SERIALIZER = new BanSerializer();
}
