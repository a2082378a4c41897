package unnamed;

/**
 * defines score events.
 */
enum ScoreEvent
{
  /**
   * Scoring events.
   */
  POINT_SCORED;
}
