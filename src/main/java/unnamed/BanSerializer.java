/*
 * Converts ban records to and from attribute elements registered under the name BanDescriptor.
 * createBot reads the nickname, reason, an optional dotted IP, a vaporId only when no IP was read,
 * and start and end times in milliseconds. write emits the same attributes, and configure casts
 * and forwards to it.
 */
package unnamed;

import java.util.UUID;

/** Serializes bans. */
class BanSerializer implements BotProvider {
    @Override
    public String getName() {
        return "BanDescriptor";
    }

    @Override
    public BanRecord createBot(final XmlAttributeReader element) {
        final String nickname = element.getString("nickname");
        final String reason = element.getString("reason");

        byte[] ipBytes = null;
        final String ipString = element.getString("ip", (String) null);
        if (ipString != null) {
            try {
                final String[] split = ipString.split("\\.");
                ipBytes = new byte[split.length];
                for (int i = 0; i < split.length; i++) {
                    // Each dotted part becomes one byte through a narrowing cast, so the array
                    // length follows the part count and a part such as 300 wraps to 44.
                    ipBytes[i] = (byte) Integer.parseInt(split[i]);
                }
            } catch (final Exception ex) {
                // Any parse failure is logged and replaced by a four-byte array instead of failing
                // the record.
                BanRecord.LOG.error(ex, ex);
                ipBytes = new byte[4];
            }
        }

        UUID vaporId = null;
        // A parsed or fallback IP suppresses the vaporId, so a read record carries at most one
        // identifier.
        if (ipBytes == null) {
            vaporId = element.getUUID("vaporId", (UUID) null);
        }

        final long banStartTime = element.getLong("banStartTimeMs");
        final long banEndTime = element.getLong("banEndTimeMs");
        return new BanRecord(ipBytes, vaporId, banStartTime, banEndTime, nickname, reason);
    }

    /**
     * Writes a ban descriptor.
     * 
     * @param bot The ban.
     * @param e The element.
     */
    public void write(final BanRecord bot, final ElementWriter e) {
        e.setString("nickname", bot.nick);
        e.setString("reason", bot.reason);

        if (bot.ip != null) {
            final StringBuilder ip = new StringBuilder();
            for (int i = 0; i < bot.ip.length; i++) {
                // Masking with 0xFF prints bytes as 0 to 255, e.g. {10, -1} becomes "10.255."
                // before the trailing dot is trimmed.
                ip.append(bot.ip[i] & 0xFF).append('.');
            }
            ip.setLength(ip.length() - 1);
            e.setString("ip", ip.toString());
        }

        if (bot.vaporId != null) {
            e.setUUID("vaporId", bot.vaporId);
        }
        e.setLong("banStartTimeMs", bot.start);
        e.setLong("banEndTimeMs", bot.end);
    }

    @Override
    public void configure(final Object bot, final ElementWriter e) {
        write((BanRecord) bot, e);
    }
}
