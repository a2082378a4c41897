package unnamed;

import org.apache.log4j.Logger;

public class GameClock {
  private static final Logger LOG = Logger.getLogger(GameClock.class);

  private static ClockOffset clock;

  static {
    // The default clock starts with a zero offset.
    clock = new SystemClock();
    clock.setOffset(0.0D);
  }

  /**
   * The new clock is seeded with the current reading so time continues without a step. A jump over
   * 5.0 is logged as an error.
   */
  public static synchronized void setClock(ClockOffset clock) {
    double before = currentTime();
    clock.setOffset(before);
    GameClock.clock = clock;
    double after = currentTime();
    if (Math.abs(after - before) > 5.0D) {
      LOG.error("Unexpected timer jump: " + before + " -> " + after);
    }
  }

  public static double currentTime() {
    return clock.getTime();
  }
}
