package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Both ban lists are read into one BanList through add(). Write emits them separately as bannedIps
 * and bannedVaporIds.
 */
class BanListSerializer implements BotProvider<BanList> {

    @Override
    public String getName() {
        return "BanListConfig";
    }

    @Override
    public BanList createBot(XmlAttributeReader reader) {
        BanList banList = new BanList();

        // A missing list yields an empty default, so absent keys load as no bans.
        for (BanEntry ban : (List<BanEntry>) reader.getList("bannedIps", BanEntry.SERIALIZER,
                new ArrayList<BanEntry>())) {
            banList.add(ban);
        }

        for (BanEntry ban : (List<BanEntry>) reader.getList("bannedVaporIds", BanEntry.SERIALIZER,
                new ArrayList<BanEntry>())) {
            banList.add(ban);
        }

        return banList;
    }

    @Override
    public void configure(BanList instance, ElementWriter writer) {
        writer.setCollection("bannedIps", instance.bannedIps.values(), BanEntry.SERIALIZER);
        writer.setCollection("bannedVaporIds", instance.bannedVaporIds.values(),
                BanEntry.SERIALIZER);
    }
}
