/*
 * Builds a fixed table of 60 experience levels at class load and serves lookups on it. Each level
 * has a start, a span and a rank name drawn from the RANK catalog entries. Levels are sent over
 * the wire as a list index in a fixed number of bits.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class LevelTable {
  public static final List levels = new ArrayList();

  /**
   * Enough bits to hold any index of the 60 levels.
   */
  private static final int levelKey = MathUtils.ceilLog2(60);

  public static final ExperienceLevel getDefault() {
    // Fourth level in the table.
    return (ExperienceLevel) levels.get(3);
  }

  public static final ExperienceLevel getMinimum() {
    return (ExperienceLevel) levels.get(0);
  }

  public static final ExperienceLevel getMaximum() {
    return (ExperienceLevel) levels.get(levels.size() - 1);
  }

  /**
   * Returns the last level whose start is at or below the value. A value below every start, or a
   * negative one, gives level 0.
   */
  public static ExperienceLevel forAltitude(int value) {
    int found = 0;
    for (int index = 0; index < levels.size(); index++) {
      if (value < ((ExperienceLevel) levels.get(index)).getStart()) break;
      found = index;
    }
    return (ExperienceLevel) levels.get(found);
  }

  public static ExperienceLevel read(BitInputStream in) {
    int index = in.readUnsigned(levelKey);
    return (ExperienceLevel) levels.get(index);
  }

  public static void write(ExperienceLevel level, BitOutputStream out) {
    int index = levels.indexOf(level);
    out.writeBits(levelKey, index);
  }

  static {
    // Running total starting at -5, grown by 52 minus half the index (integer division); each span
    // is the total cut down to tens. Index 0: 47 gives 40; index 1: 99 gives 90; index 2: 150
    // gives 150.
    double total = -5.0;
    int[] spans = new int[60];
    for (int index = 0; index < 60; index++) {
      double next = total + 52.0 - index / 2;
      spans[index] = (int) next / 10 * 10;
      total = next;
    }
    // The top level gets a zero span.
    spans[59] = 0;
    List ranks = (List) Catalog.byType.get(TrophyType.RANK);
    int start = 0;
    int rankIndex = 0;
    for (int index = 0; index < 60; index++) {
      int number = index + 1;
      int span = spans[index];
      // Start is the sum of the earlier spans: 0, 40, 130 and so on.
      if (index > 0) start += spans[index - 1];
      // Moves to the next rank when this level number equals that rank's level. Level 1 never
      // advances, and the last rank is never passed.
      if (rankIndex != ranks.size() - 1 && number != 1 && number == ((Unlockable) ranks
        .get(rankIndex + 1)).getLevel()) rankIndex++;
      String rankName = ((Unlockable) ranks.get(rankIndex)).getName();
      String rankLabel = String.valueOf(rankIndex + 1);
      levels.add(new ExperienceLevel(start, span, number, rankName, rankLabel));
    }
  }
}
