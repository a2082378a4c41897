package unnamed;

/**
 * Goals per round default to 11; the round limit starts at 1 and the round time at 0.
 */
public class LevelConfig extends Option
{
  int level = 11;

  public LevelConfig()
  {
    setLevel(1);
    setCapacity(0);
  }

  public int getGoalsPerRound() {
    return this.level;
  }

  public void setGoalsPerRound(int level) {
    this.level = level;
  }

  public static final OptionCodec factory = new PlaneBallConfigSerializer(Option.defaultSerializer);
}
