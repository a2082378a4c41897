package unnamed;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class NumberFormats {
  /**
   * Rounds the given number and returns a string representation.
   */
  public static String roundToString(double number) {
    return String.valueOf(Math.round(number));
  }

  /**
   * Adds the given string to a buffer, then pads it until it reaches maxLen
   * characters.
   */
  public static void appendPadded(String str, int maxLen,
      StringBuilder buffer) {
    buffer.append(str);
    int diff = maxLen - str.length();
    // Padding stops at maxLen; a longer string is appended whole and never cut.
    while (diff-- > 0) {
      buffer.append(" ");
    }
  }

  /**
   * Returns a string of the given integer, padded to the given number of (base
   * 10) digits.
   */
  public static String zeroPad(int n, int digits) {
    String num = String.valueOf(n);
    if (num.length() < digits) {
      StringBuilder buf = new StringBuilder(num);
      // Zeros are added to the front of the text, so -5 padded to 3 gives "0-5".
      while (buf.length() < digits) {
        buf.insert(0, "0");
      }
      return buf.toString();
    }
    else {
      return num;
    }
  }

  /**
   * Shared decimal formats keyed by number of decimal places (1 to 9).
   */
  private static final Map decimalFormats = new HashMap();
  static {
    StringBuilder ret = new StringBuilder("0.");
    // Keys 1 to 9 map to "0.0" through "0.000000000"; other counts get no format.
    for (int places = 1; places < 10; places++) {
      ret.append("0");
      decimalFormats.put(places, new DecimalFormat(ret.toString()));
    }
  }

  /**
   * Returns a string representation of the number with the given number of (base
   * 10) digits past the decimal point
   */
  public static String formatDecimal(double number, int decimalPlaces) {
    // Zero places rounds to a whole number, so 2.5 becomes "3".
    if (decimalPlaces == 0) {
      return roundToString(number);
    }
    if (Double.isNaN(number)) {
      return String.valueOf(number);
    }
    else {
      // Throws NullPointerException if decimalPlaces is not 0 to 9.
      return ((DecimalFormat) decimalFormats.get(decimalPlaces))
          .format(number);
    }
  }

  /**
   * Returns a string representation of the given point (with no decimal
   * places).
   */
  public static String formatPoint(Vec2 point) {
    return formatPoint(point, 0);
  }

  /**
   * Returns a string representation of the given point.
   */
  public static String formatPoint(Vec2 point, int decimalPlaces) {
    StringBuilder buffer = new StringBuilder();
    buffer.append("(").append(formatDecimal(point.x, decimalPlaces)).append(",")
        .append(formatDecimal(point.y, decimalPlaces)).append(")");
    return buffer.toString();
  }
}
