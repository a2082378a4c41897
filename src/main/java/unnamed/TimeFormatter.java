package unnamed;

public class TimeFormatter {

  /**
   * Formats as words, e.g. 90061000 ms gives "1 day 1 hour 1 minute 1 second".
   */
  public static String formatElapsed(long rawTimeMs, boolean roundAny) {
    return formatElapsedDetailed(rawTimeMs, roundAny, false);
  }

  public static String formatElapsedDetailed(long rawTimeMs, boolean roundAny, boolean showMin1Sec) {
    long remaining = rawTimeMs;
    int days = 0;
    int hours = 0;
    int min = 0;
    int sec = 0;
    while (remaining >= (24 * 60 * 60 * 1000)) {
      remaining -= (24 * 60 * 60 * 1000);
      days++;
    }
    while (remaining >= (60 * 60 * 1000)) {
      remaining -= (60 * 60 * 1000);
      hours++;
    }
    while (remaining >= (60 * 1000)) {
      remaining -= (60 * 1000);
      min++;
    }
    while (remaining >= 1000) {
      remaining -= 1000;
      sec++;
    }
    // With rounding any leftover milliseconds count as one extra second, so 1500 ms gives "2
    // seconds".
    if (roundAny && remaining > 0) {
      sec++;
    }

    StringBuilder buffer = new StringBuilder();
    appendUnit(buffer, days, "day");
    appendUnit(buffer, hours, "hour");
    // In detailed mode minutes are dropped from 2 hours up and seconds from 1 minute up.
    if (!showMin1Sec || hours < 2) {
      appendUnit(buffer, min, "minute");
      if (!showMin1Sec || min < 1) {
        appendUnit(buffer, sec, "second");
      }
    }

    // Only under one second and without rounding are milliseconds shown; zero input gives an empty
    // string.
    if (!roundAny && days == 0 && hours == 0 && min == 0 && sec == 0) {
      appendUnit(buffer, (int) remaining, "millisecond");
    }
    return buffer.toString();
  }

  /**
   * Seconds are ignored; 5400000 ms gives 1.5 hours.
   */
  public static String formatHours(long rawTimeMs) {
    long remaining = rawTimeMs;
    int hours = 0;
    int min = 0;

    while (remaining >= (60 * 60 * 1000)) {
      remaining -= (60 * 60 * 1000);
      hours++;
    }
    while (remaining >= (60 * 1000)) {
      remaining -= (60 * 1000);
      min++;
    }

    double hf = (double) hours + ((double) min / 60.0);

    StringBuilder buffer = new StringBuilder();
    appendFractionalUnit(buffer, hf, "hour");
    return buffer.toString();
  }

  /**
   * Formats a time in clock style, e.g. hh:mm:ss.
   *
   * @param millis time to format
   * @param maxTime maximum time used to choose the units shown; if this is less than a day
   *          the days unit will be omitted, less than an hour the hours unit, less than a minute
   *          the minutes. If this is less than a second the milliseconds are shown with an 'ms'
   *          suffix, otherwise the time is rounded up to whole seconds
   * @throws IllegalArgumentException if millis is greater than maxTime
   */
  public static String formatClock(long millis, long maxTime) {
    final boolean showSeconds = maxTime >= 1000;
    if (millis > maxTime) {
      throw new IllegalArgumentException(new StringBuilder("millis(").append(millis)
          .append(") must not be greater than maxTime(").append(maxTime).append(")").toString());
    }
    // Adding 999 ms rounds up to the next whole second, e.g. 1001 ms shows as 2 seconds.
    if (showSeconds) {
      // round up
      millis += 1000 - 1;
    }
    long remaining = millis;
    int days = 0;
    int hours = 0;
    int min = 0;
    int sec = 0;
    while (remaining >= (24 * 60 * 60 * 1000)) {
      remaining -= (24 * 60 * 60 * 1000);
      days++;
    }
    while (remaining >= (60 * 60 * 1000)) {
      remaining -= (60 * 60 * 1000);
      hours++;
    }
    while (remaining >= (60 * 1000)) {
      remaining -= (60 * 1000);
      min++;
    }
    while (remaining >= 1000) {
      remaining -= 1000;
      sec++;
    }

    StringBuilder buffer = new StringBuilder();
    if (maxTime >= (24 * 60 * 60 * 1000)) {
      buffer.append(days).append(':');
    }
    if (maxTime >= (60 * 60 * 1000)) {
      // Leading zeros appear only when maxTime reaches the two-digit range for that unit, e.g.
      // maxTime 10 hours pads 5 to "05".
      if (maxTime >= (10 * 60 * 60 * 1000) && hours < 10) {
        buffer.append('0');
      }
      buffer.append(hours).append(':');
    }
    if (maxTime >= (60 * 1000)) {
      if (maxTime >= (10 * 60 * 1000) && min < 10) {
        buffer.append('0');
      }
      buffer.append(min).append(':');
    }

    if (showSeconds) {
      if (maxTime >= (10 * 1000) && sec < 10) {
        buffer.append('0');
      }
      buffer.append(sec);
    } else {
      // Below one second of maxTime no rounding is applied and the raw milliseconds are shown.
      buffer.append(remaining).append("ms");
    }
    return buffer.toString();
  }

  /**
   * Zero units are skipped; more than one gets a plural 's'.
   */
  private static void appendUnit(StringBuilder buffer, int unit, String name) {
    if (unit > 0) {
      if (buffer.length() > 0) {
        buffer.append(' ');
      }
      buffer.append(unit).append(' ').append(name);
      if (unit > 1) {
        buffer.append('s');
      }
    }
  }

  private static void appendFractionalUnit(StringBuilder buffer, double unit, String name) {
    if (unit > 0) {
      if (buffer.length() > 0) {
        buffer.append(' ');
      }
      buffer.append(NumberFormats.formatDecimal(unit, 1)).append(' ').append(name);
      // Any value other than exactly 1 is pluralised, so 0.5 gives "0.5 hours".
      if (unit != 1) {
        buffer.append('s');
      }
    }
  }
}
