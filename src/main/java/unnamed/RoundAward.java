/*
 * Base of the end-of-round awards. Each award gives a name, plus a modifier and a description
 * computed from a player's PlayerStats. One shared instance of each award sits in a constant, and
 * four fixed five-item lists order them.
 */
package unnamed;

import java.util.List;

public abstract class RoundAward
{
    /**
     * SOLID, PLAIN and DEFAULT appear in all four order lists, while WET appears in none.
     */
    public static final RoundAward DEFAULT = new MostDeadlyStat();

    public static final RoundAward PLAIN = new AssistsStatistic();
    public static final RoundAward DENSE = new BestKillStreakStat();
    public static final RoundAward SPARSE = new LongestLifeStat();
    public static final RoundAward HOLLOW = new BallHogOption();
    public static final RoundAward SOLID = new MostValuablePlayerStat();
    public static final RoundAward SLICK = new BestMultikillStat();
    public static final RoundAward ROUGH = new DemolitionExpert();
    public static final RoundAward DRY = new MostGoalsStat();
    public static final RoundAward WET = new EmptyLabel();
    public static final RoundAward MOLTEN = new CrashesElement();
    /**
     * The lists differ in two slots: ORDER_ONE has MOLTEN and SLICK, ORDER_TWO ROUGH and SLICK,
     * ORDER_THREE SPARSE and DENSE, and ORDER_FOUR HOLLOW and DRY.
     */
    public static final List ORDER_ONE = CollectionUtils.listOf(new RoundAward[] { SOLID, MOLTEN, PLAIN, DEFAULT, SLICK });
    public static final List ORDER_TWO = CollectionUtils.listOf(new RoundAward[] { SOLID, ROUGH, PLAIN, DEFAULT, SLICK });
    public static final List ORDER_THREE = CollectionUtils.listOf(new RoundAward[] { SOLID, SPARSE, DENSE, PLAIN, DEFAULT });
    public static final List ORDER_FOUR = CollectionUtils.listOf(new RoundAward[] { SOLID, PLAIN, DEFAULT, HOLLOW, DRY });

    public abstract String getName();

    public abstract float getModifier(PlayerStats stats);

    public abstract String getDescription(PlayerStats stats);
}
