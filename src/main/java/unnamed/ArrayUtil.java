/*
 * Static helpers for arrays: rendering bytes as unsigned decimals and finding the position of an
 * element.
 */
package unnamed;

import java.text.DecimalFormat;

public final class ArrayUtil {

  public static String toUnsignedString(byte[] bytes) {
    if (bytes == null) return "null";
    else {
      StringBuilder builder = new StringBuilder(bytes.length * 3);
      for (int index = 0; index < bytes.length; index++) {
        if (index != 0) builder.append(", ");
        // Masking with 255 prints each byte unsigned, so {-1, 2} becomes "255, 2".
        builder.append(bytes[index] & 255);
      }
      return builder.toString();
    }
  }

  public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("########################################.###");

  /**
   * A null value is matched with ==, anything else with equals; -1 means no match.
   */
  public static int indexOf(Object value, Object[] values) {
    if (value == null) {
      for (int index = 0; index < values.length; index++)
        if (values[index] == null) return index;

      return -1;
    } else {
      for (int index = 0; index < values.length; index++)
        if (value.equals(values[index])) return index;

      return -1;
    }
  }
}
