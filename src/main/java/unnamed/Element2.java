package unnamed;

import java.util.List;

/**
 * Named stat-based modifiers; the ORDER lists are fixed sequences of the shared instances.
 */
public abstract class Element2
{
    public static final Element2 DEFAULT = new MostDeadlyStat();

    public static final Element2 PLAIN = new AssistsStatistic();
    public static final Element2 DENSE = new BestKillStreakStat();
    public static final Element2 SPARSE = new LongestLifeStat();
    public static final Element2 HOLLOW = new BallHogOption();
    public static final Element2 SOLID = new MostValuablePlayerStat();
    public static final Element2 SLICK = new BestMultikillStat();
    public static final Element2 ROUGH = new DemolitionExpert();
    public static final Element2 DRY = new MostGoalsStat();
    public static final Element2 WET = new EmptyLabel();
    public static final Element2 MOLTEN = new CrashesElement();
    public static final List ORDER_ONE = CollectionUtils.listOf(new Element2[] { SOLID, MOLTEN, PLAIN, DEFAULT, SLICK });
    public static final List ORDER_TWO = CollectionUtils.listOf(new Element2[] { SOLID, ROUGH, PLAIN, DEFAULT, SLICK });
    public static final List ORDER_THREE = CollectionUtils.listOf(new Element2[] { SOLID, SPARSE, DENSE, PLAIN, DEFAULT });
    public static final List ORDER_FOUR = CollectionUtils.listOf(new Element2[] { SOLID, PLAIN, DEFAULT, HOLLOW, DRY });

    public abstract String getName();

    public abstract float getModifier(PlayerStats stats);

    public abstract String getDescription(PlayerStats stats);
}
