/*
 * Keeps one shared clock behind now(), starting as a SystemClock with offset 0; setTimer swaps in
 * another clock source while keeping the reported time continuous.
 */
package unnamed;

import org.apache.log4j.Logger;

public class Clock {
  private static final Logger LOG = Logger.getLogger(Clock.class);

  /** Game ticks per second; a tick is 33.33 ms (see Game.layout). */
  public static final int TICK_RATE = 30;

  private static ClockOffset clock;

  static {
    clock = new SystemClock();
    clock.setOffset(0.0D);
  }

  public static synchronized void setTimer(ClockOffset clock) {
    double before = now();
    // Seeding the new clock with the current reading lets now() carry on from the same value, so
    // the check below logs any jump larger than 5.0.
    clock.setOffset(before);
    Clock.clock = clock;
    double after = now();
    if (Math.abs(after - before) > 5.0D) {
      LOG.error("Unexpected timer jump: " + before + " -> " + after);
    }
  }

  public static double now() {
    return clock.getElapsed();
  }
}
