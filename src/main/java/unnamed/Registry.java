/*
 * Builds, at class load, the fixed set of medal challenges and indexes each one by id, in
 * insertion order and by mission level. For each plane type the static block registers three tiers
 * each of kill-marking, multikill and streak medals. Each group goes through register, which
 * expands name templates with formatNames and chains the tiers through registerAll. Points are
 * scaled by scaleThresholds against the start of level 15. Six training medals follow. addMedal is
 * the single insertion point and throws on a reused id, so each group's id range must not overlap
 * another's.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Registry {

  /**
   * These collections are declared above the static block so they already exist when it runs.
   * Static initialisers run in source order. byId is a TreeMap, so it iterates in id order.
   */
  public static final TreeMap byId = new TreeMap();
  public static final List all = new ArrayList();
  public static final Map byType = new HashMap();
    

  static {
    final int[] STANDARD_MULTIKILL_THRESHOLDS = {
        2, 3, 4};
    final int[] STANDARD_MULTIKILL_SCORES = {
        100, 150, 200};
    final int[] STANDARD_KILL_MARKING_THRESHOLDS = {
        50, 150, 300};
    final int[] STANDARD_KILL_MARKING_SCORES = {
        100, 150, 200};
    final int[] STANDARD_STREAK_THRESHOLDS = {
        3, 6, 10};
    final int[] STANDARD_STREAK_SCORES = {
        100, 150, 200};

    int id;
    // baseline level against which the medal rewards are scaled
    ExperienceLevel previous = (ExperienceLevel) LevelTable.levels.get(15);
    // Biplanes Medals
    id = 3;
    // The array elements are evaluated left to right, so from id = 3 the three groups get ids
    // 3,4,5 then 6,7,8 then 9,10,11. Each plane therefore uses nine ids, which is why the block
    // start ids step by 9: 3, 12, 21, 30 and 39.
    addKillMarkings(new int[] {
        id, ++id, ++id}, PlaneType.BIPLANE, MissionLevel.BIPLANE_1,
        STANDARD_KILL_MARKING_THRESHOLDS, STANDARD_KILL_MARKING_SCORES, previous);
    addMultikill(new int[] {
        ++id, ++id, ++id}, PlaneType.BIPLANE, MissionLevel.BIPLANE_1,
        STANDARD_MULTIKILL_THRESHOLDS, STANDARD_MULTIKILL_SCORES, previous);

    addStreak(new int[] {
        ++id, ++id, ++id}, PlaneType.BIPLANE, MissionLevel.BIPLANE_1,
        STANDARD_STREAK_THRESHOLDS, STANDARD_STREAK_SCORES, previous);
    

    // Bomber Medals
    id = 12;
    addKillMarkings(new int[] {
        id, ++id, ++id}, PlaneType.BOMBER, MissionLevel.BOMBER_1,
        STANDARD_KILL_MARKING_THRESHOLDS, STANDARD_KILL_MARKING_SCORES, previous);
    addMultikill(new int[] {
        ++id, ++id, ++id}, PlaneType.BOMBER, MissionLevel.BOMBER_1,
        STANDARD_MULTIKILL_THRESHOLDS, STANDARD_MULTIKILL_SCORES, previous);
    addStreak(new int[] {
        ++id, ++id, ++id}, PlaneType.BOMBER, MissionLevel.BOMBER_1,
        STANDARD_STREAK_THRESHOLDS, STANDARD_STREAK_SCORES, previous);

    // Explodet Medals
    id = 21;
    addKillMarkings(new int[] {
        id, ++id, ++id}, PlaneType.EXPLODET, MissionLevel.EXPLODET_1,
        STANDARD_KILL_MARKING_THRESHOLDS, STANDARD_KILL_MARKING_SCORES, previous);
    addMultikill(new int[] {
        ++id, ++id, ++id}, PlaneType.EXPLODET, MissionLevel.EXPLODET_1,
        STANDARD_MULTIKILL_THRESHOLDS, STANDARD_MULTIKILL_SCORES, previous);
    addStreak(new int[] {
        ++id, ++id, ++id}, PlaneType.EXPLODET, MissionLevel.EXPLODET_1,
        STANDARD_STREAK_THRESHOLDS, STANDARD_STREAK_SCORES, previous);

    // Loopy Medals
    id = 30;
    addKillMarkings(new int[] {
        id, ++id, ++id}, PlaneType.LOOPY, MissionLevel.LOOPY_1,
        STANDARD_KILL_MARKING_THRESHOLDS, STANDARD_KILL_MARKING_SCORES, previous);
    addMultikill(new int[] {
        ++id, ++id, ++id}, PlaneType.LOOPY, MissionLevel.LOOPY_1,
        STANDARD_MULTIKILL_THRESHOLDS, STANDARD_MULTIKILL_SCORES, previous);
    addStreak(new int[] {
        ++id, ++id, ++id}, PlaneType.LOOPY, MissionLevel.LOOPY_1,
        STANDARD_STREAK_THRESHOLDS, STANDARD_STREAK_SCORES, previous);

    // Miranda Medals
    id = 39;
    addKillMarkings(new int[] {
        id, ++id, ++id}, PlaneType.MIRANDA, MissionLevel.MIRANDA_1,
        STANDARD_KILL_MARKING_THRESHOLDS, STANDARD_KILL_MARKING_SCORES, previous);
    addMultikill(new int[] {
        ++id, ++id, ++id}, PlaneType.MIRANDA, MissionLevel.MIRANDA_1,
        STANDARD_MULTIKILL_THRESHOLDS, STANDARD_MULTIKILL_SCORES, previous);
    addStreak(new int[] {
        ++id, ++id, ++id}, PlaneType.MIRANDA, MissionLevel.MIRANDA_1,
        STANDARD_STREAK_THRESHOLDS, STANDARD_STREAK_SCORES, previous);

    // Training Challenges
    id = 60;
    // Training medals take ids 60 to 65 and are worth a flat 50 points. They have no view and no
    // predecessor. Their names come from the first six challenges, so that list must hold at least
    // six entries.
    addMedal(id, MissionLevel.TRAINING, ((TutorialStep) DefaultSettings.challenges.get(0)).getTitle(), "Complete Training: "
        + ((TutorialStep) DefaultSettings.challenges.get(0)).getTitle(), 50, null, null);
    addMedal(++id, MissionLevel.TRAINING, ((TutorialStep) DefaultSettings.challenges.get(1)).getTitle(), "Complete Training: "
        + ((TutorialStep) DefaultSettings.challenges.get(1)).getTitle(), 50, null, null);
    addMedal(++id, MissionLevel.TRAINING, ((TutorialStep) DefaultSettings.challenges.get(2)).getTitle(), "Complete Training: "
        + ((TutorialStep) DefaultSettings.challenges.get(2)).getTitle(), 50, null, null);
    addMedal(++id, MissionLevel.TRAINING, ((TutorialStep) DefaultSettings.challenges.get(3)).getTitle(), "Complete Training: "
        + ((TutorialStep) DefaultSettings.challenges.get(3)).getTitle(), 50, null, null);
    addMedal(++id, MissionLevel.TRAINING, ((TutorialStep) DefaultSettings.challenges.get(4)).getTitle(), "Complete Training: "
        + ((TutorialStep) DefaultSettings.challenges.get(4)).getTitle(), 50, null, null);
    addMedal(++id, MissionLevel.TRAINING, ((TutorialStep) DefaultSettings.challenges.get(5)).getTitle(), "Complete Training: "
        + ((TutorialStep) DefaultSettings.challenges.get(5)).getTitle(), 50, null, null);

    
  }

  /**
   * Fills the template once per tier. ^X becomes the tier's count, ^T becomes the count minus the
   * previous tier's count (0 for the first), and ^s becomes "s" unless the count is 1. With counts
   * {50, 150, 300}, "Shoot down ^T enemy plane^s" yields 50, 100 and 150 planes. The ^s check uses
   * the count, not the difference.
   */
  private static String[] formatNames(String template, int[] counts, boolean numbered) {
    String[] names = new String[counts.length];
    for (int i = 0; i < counts.length; i++) {
      int count = counts[i];
      int previous = (i == 0) ? 0 : counts[i - 1];
      String label = template.replaceAll("\\^s", (count == 1) ? "" : "s").replaceAll(
          "\\^X", String.valueOf(count)).replaceAll("\\^T",
              String.valueOf(count - previous));
      // A template with no placeholder would repeat the same name, so numbered names get " 1", "
      // 2" and so on appended. Descriptions are not numbered.
      if (numbered && label.equals(template)) {
        label += " " + (i + 1);
      }
      names[i] = label;
    }
    return names;
  }

  private static ViewFactory[] buildMedals(int[] ids, IntRangeEntry range, SoundSet scorer,
      int[] points) {
    ViewFactory[] f = new ViewFactory[ids.length];
    for (int i = 0; i < ids.length; i++) {
      int id = ids[i];
      // Each view covers the span from the previous tier's value to its own. Values {50, 150, 300}
      // give (0, 50), (50, 150) and (150, 300).
      int min = (i == 0) ? 0 : points[i - 1];
      int value = points[i];
      f[i] = new SoundSetWidgetFactory(id, range, scorer, min, value);
    }
    return f;
  }

    /**
     * Unlike buildMedals, each view here gets only its own tier value, with no lower bound.
     */
    private static ViewFactory[] buildRangeMedals(int[] ids, Quality range, SoundSet scorer,
    int[] points) {
        ViewFactory[] f = new ViewFactory[ids.length];
        for (int i = 0; i < ids.length; i++) {
            int id = ids[i];
            int point = points[i];
            f[i] = new ObjectFactory(id, range, scorer, point);
        }
        return f;
    }

  private static void register(MissionLevel t, String s1, String s2, int[] ids,
      int[] points, int[] counts, ViewFactory[] views) {
    registerAll(t, formatNames(s1, counts, true), formatNames(s2, counts, false),
        ids, points, views);
  }

  private static void registerAll(MissionLevel t, String[] s1, String[] s2, int[] ids,
      int[] points, ViewFactory[] views) {

    Challenge[] medals = new Challenge[ids.length];

    for (int i = 0; i < ids.length; i++) {
      // Each tier is linked to the tier before it, so the first has no predecessor. All arrays are
      // indexed together and must be at least as long as ids.
      Challenge prev = (i == 0) ? null : medals[i - 1]; // previous medal or
                                                        // null
      medals[i] = addMedal(ids[i], t, s1[i], s2[i], points[i], views[i], prev);
    }
  }

  private static Challenge addMedal(int id, MissionLevel t, String name, String desc,
      int points, ViewFactory view, Challenge previous) {
    // A reused id stops class initialisation with an error naming both medals.
    if(byId.containsKey(id)){
      throw new RuntimeException("Failed to add '" + name + "' with ID="
          + id + ", conflicts with " + byId.get(id));
    }
    Challenge i = new Challenge(id, t, name, desc, points, view, previous);
    byId.put(id, i);
    all.add(i);
    // Creates the per-level list the first time a mission level is seen; later medals of that
    // level append to it.
    List<Challenge> _byType = (List<Challenge>) byType.get(t);
    if(_byType == null){
      _byType = new ArrayList<Challenge>();
      byType.put(t, _byType);
    }
    _byType.add(i);
    return i;
  }
  
  private static void addMultikill(int[] ids, PlaneType type, MissionLevel t, int[] scores,
      int[] thresholds, ExperienceLevel baseline) {
    register(t, new StringBuilder(String.valueOf(type.displayName)).append(" Multikill x ^X").toString(),
        "Shoot down ^X enemy plane^s within 4 seconds of one another", ids, Registry
                .scaleThresholds(thresholds, t, baseline), scores, buildRangeMedals(ids,
            StatTracker.KILLS, new ObjectIdResolver(type), scores));
  }

    private static void addStreak(int[] ids, PlaneType type, MissionLevel t, int[] scores, int[] thresholds, ExperienceLevel baseline) {
    register(t, new StringBuilder(String.valueOf(type.displayName)).append(" ^X in a row").toString(),
        "Shoot down ^X enemy plane^s without dying", ids, Registry
            .scaleThresholds(thresholds, t, baseline), scores, buildRangeMedals(ids,
            StatTracker.KILLS, new OwnerCounter(type), scores));
  }

  private static void addKillMarkings(int[] ids, PlaneType type, MissionLevel t, int[] scores,
      int[] thresholds,  ExperienceLevel baseline) {
    register(t, new StringBuilder(String.valueOf(type.displayName)).append(" Kill Markings ^T").toString(),
        "Shoot down ^T enemy plane^s", ids, Registry
            .scaleThresholds(thresholds, t, baseline), scores, buildMedals(ids,
            StatKey.getStat(type, ScoreStat.KILLS), null, scores));
  }
  
  /**
   * Scales the values by the ratio of the minimum of the level that unlocks the
   * mission level to the minimum of the baseline level, rounded to multiples of five.
   * 
   * @param thresholds
   * @param t
   * @param baseline
   *          the baseline level to compare the adjusted level against.
   * @return the scaled values
   */
    private static final int[] scaleThresholds(int[] thresholds, MissionLevel t,
        ExperienceLevel baseline) {
           // The mission level must have an unlockable entry, since its level is read without a
           // null check.
           Unlockable unlockable = (Unlockable) Catalog.unlockables.get(t);
           ExperienceLevel adjusted = (ExperienceLevel) LevelTable.levels.get(unlockable.getLevel());
           float ratio = (float) adjusted.getStart() / baseline.getStart();
           int[] scaled = new int[thresholds.length];
           for (int i = 0; i < thresholds.length; i++) {
             // The scaled value is rounded to the nearest multiple of five. With ratio 0.33, 100
             // becomes round(33 / 5) * 5 = 35, and 150 becomes round(49.5 / 5) * 5 = 50.
             scaled[i] = Math.round(thresholds[i] * ratio / 5) * 5;
           }
          return scaled;
        }

}
