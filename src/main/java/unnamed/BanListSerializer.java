/*
 * Reads and writes an ExpiringCache of BanRecord entries as a config element named BanListConfig.
 * Every entry in either list is converted with BanRecord.SERIALIZER.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Both ban lists are read into one ExpiringCache through put(). Write emits them separately as bannedIps
 * and bannedVaporIds.
 */
class BanListSerializer implements BotProvider<ExpiringCache> {

    @Override
    public String getName() {
        return "BanListConfig";
    }

    @Override
    public ExpiringCache createBot(XmlAttributeReader reader) {
        ExpiringCache banList = new ExpiringCache();

        // A missing list falls back to an empty ArrayList, so a config with neither key loads an
        // empty cache.
        for (BanRecord ban : (List<BanRecord>) reader.getList("bannedIps", BanRecord.SERIALIZER,
                new ArrayList<BanRecord>())) {
            banList.put(ban);
        }

        for (BanRecord ban : (List<BanRecord>) reader.getList("bannedVaporIds", BanRecord.SERIALIZER,
                new ArrayList<BanRecord>())) {
            banList.put(ban);
        }

        return banList;
    }

    @Override
    public void configure(ExpiringCache instance, ElementWriter writer) {
        // The two written lists come from the cache's entriesByHash and entriesById maps. Which
        // map a record ends up in is decided by put, not here.
        writer.setCollection("bannedIps", instance.entriesByHash.values(), BanRecord.SERIALIZER);
        writer.setCollection("bannedVaporIds", instance.entriesById.values(),
                BanRecord.SERIALIZER);
    }
}
