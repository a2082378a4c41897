/*
 * Static registry of integer statistics, each an IntRangeEntry with an id, a name and an allowed
 * range. Each registration is added to allStats and to a list in statsById under its id, so one id
 * can hold several entries, as the conv_mp and conv_kd groups do with 180 and 181. A static block
 * adds a kills and a deaths entry for each PlaneType, and getStat finds those by plane type and
 * ScoreStat, falling back to NULL_STAT.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class StatKey {

    private static final Logger LOG = Logger.getLogger(StatKey.class);
    /**
     * Static fields initialise in text order, so these two lists must stay above the constants;
     * registerStat uses them while the constants are created.
     */
    private static final List allStats = new ArrayList();
    public static final Map statsById = new HashMap();

    private static IntRangeEntry createStat(int id, String name, int bits) {
        // A bit count maps to the range 0 to 2^bits - 1. Example: 24 bits give 0..16777215 and 1
        // bit gives 0..1. Because int shifts use the count modulo 32, a count of 32 would give a
        // max of 0.
        return registerStat(id, name, 0, (1 << bits) - 1);
    }

    private static IntRangeEntry registerStat(int id, String name, int min, int max) {
        IntRangeEntry stat = new IntRangeEntry(id, name, min, max);
        allStats.add(stat);

        // Ids are autoboxed to Integer keys, and each list keeps its entries in registration
        // order.
        List data = (List) statsById.get(id);
        if (data == null) {
            data = new ArrayList();
            statsById.put(id, data);
        }
        data.add(stat);

        return stat;
    }

    public static final IntRangeEntry NULL_STAT = createStat(99, "nullStat", 1);
    public static final IntRangeEntry EXPERIENCE = createStat(100, "Experience", 24);
    public static final IntRangeEntry MINUTES_PLAYED = createStat(150, "Minutes Played", 24);

    public static final IntRangeEntry CONV_MP_PUR = createStat(180, "conv_mp_pur", 24);
    public static final IntRangeEntry CONV_MP_T1 = createStat(180, "conv_mp_t1", 8);
    public static final IntRangeEntry CONV_MP_FD = createStat(180, "conv_mp_fd", 9);
    public static final IntRangeEntry CONV_MP_2 = createStat(180, "conv_mp_2", 8);
    public static final IntRangeEntry CONV_MP_4 = createStat(180, "conv_mp_4", 9);
    public static final IntRangeEntry CONV_MP_6 = createStat(180, "conv_mp_6", 9);
    public static final IntRangeEntry CONV_MP_8 = createStat(180, "conv_mp_8", 9);
    public static final IntRangeEntry CONV_MP_11 = createStat(180, "conv_mp_11", 10);
    public static final IntRangeEntry CONV_MP_16 = createStat(180, "conv_mp_16", 11);
    public static final IntRangeEntry CONV_MP_21 = createStat(180, "conv_mp_21", 11);
    public static final IntRangeEntry CONV_MP_30 = createStat(180, "conv_mp_30", 12);
    public static final IntRangeEntry CONV_MP_40 = createStat(180, "conv_mp_40", 13);
    public static final IntRangeEntry CONV_MP_50 = createStat(180, "conv_mp_50", 13);
    public static final IntRangeEntry CONV_MP_60 = createStat(180, "conv_mp_60", 14);

    public static final IntRangeEntry CONV_KD_PUR = createStat(181, "conv_kd_pur", 7);
    public static final IntRangeEntry CONV_KD_2 = createStat(181, "conv_kd_2", 7);
    public static final IntRangeEntry CONV_KD_4 = createStat(181, "conv_kd_4", 7);
    public static final IntRangeEntry CONV_KD_6 = createStat(181, "conv_kd_6", 7);
    public static final IntRangeEntry CONV_KD_8 = createStat(181, "conv_kd_8", 7);
    public static final IntRangeEntry CONV_KD_11 = createStat(181, "conv_kd_11", 7);
    public static final IntRangeEntry CONV_KD_16 = createStat(181, "conv_kd_16", 7);
    public static final IntRangeEntry CONV_KD_21 = createStat(181, "conv_kd_21", 7);
    public static final IntRangeEntry CONV_KD_30 = createStat(181, "conv_kd_30", 7);
    public static final IntRangeEntry CONV_KD_40 = createStat(181, "conv_kd_40", 7);
    public static final IntRangeEntry CONV_KD_50 = createStat(181, "conv_kd_50", 7);
    public static final IntRangeEntry CONV_KD_60 = createStat(181, "conv_kd_60", 7);
    public static final IntRangeEntry TURRETS_DESTROYED = createStat(200, "Turrets Destroyed", 5);
    public static final IntRangeEntry CLIENT_BUILD = createStat(201, "Client Build", 24);

    /**
     * Must be declared before the static block below, which runs after the constants in text order
     * and fills this map.
     */
    private static final Map statsByKey = new HashMap();

    static {

        for (int i = 0; i < PlaneType.values.length; i++) {
            PlaneType type = PlaneType.values[i];

            // The id is the plane type's index in PlaneType.values, so a type's kills and deaths
            // entries share one id and one statsById list.
            int statId = i;
            Map bag = new HashMap();
            // 0xffffff is the same maximum that createStat gives for 24 bits.
            bag.put(ScoreStat.KILLS, registerStat(statId, type.displayName + " Kills", 0, 0xffffff));
            bag.put(ScoreStat.DEATHS, registerStat(statId, type.displayName + " Deaths", 0, 0xffffff));

            statsByKey.put(type, bag);

        }

    }

    public static IntRangeEntry getStat(PlaneType type, ScoreStat scoreStat) {

        Map data = (Map) statsByKey.get(type);

        if (data != null) {
            IntRangeEntry stat = (IntRangeEntry) data.get(scoreStat);

            if (stat != null) {
                return stat;
            }
        }

        // A missing type or stat is logged and answered with NULL_STAT, so this method never
        // returns null.
        LOG.warn("nullstat for " + type + ", " + scoreStat);
        return NULL_STAT;
    }
}
