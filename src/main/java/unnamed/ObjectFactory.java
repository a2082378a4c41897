/*
 * Factory that keeps an id, quality, sound set and level and builds a new ComponentGroup from them
 * for each game passed to create.
 */
package unnamed;

class ObjectFactory implements ViewFactory {
  private final int id;
  private final Quality config;
  private final SoundSet style;
  private final int level;
  
  ObjectFactory(int id, Quality config, SoundSet style, int level) {
    this.id = id;
    this.config = config;
    this.style = style;
    this.level = level;
  }
  
  public ChallengeReward create(final Game context) {
    return new ComponentGroup(context, id, config, style, level);
  }
}
