package unnamed;

/**
 * Level defaults to 11; at least one is required and the start value is 0.
 */
public class LevelConfig extends BasicGameModeConfig
{
  int level = 11;

  public LevelConfig()
  {
    setMinCount(1);
    setStartValue(0);
  }

  public int getLevel() {
    return this.level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public static final Codec factory = new LevelConfigCodec(BasicGameModeConfig.codec);
}
