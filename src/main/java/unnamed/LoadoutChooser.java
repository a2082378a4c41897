/*
 * Picks the loadout to use when a player asks for a random choice. refresh builds value selectors
 * from whatever the session has unlocked: the rank presets, the planes, each plane's perks, and
 * the green and blue perks. getSelection then either returns the current loadout or draws from
 * those selectors. refresh must run before getSelection, or the selectors are null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadoutChooser {
  private Colors game;
  private ValueSelector rankChoices;
  private ValueSelector planeChoices;
  private Map perkChoicesByPlane;
  private ValueSelector greenPerkChoices;
  private ValueSelector bluePerkChoices;

  public LoadoutChooser(Colors game) {
    this.game = game;
  }

  /**
   * Indices 0 to 9 of the preset loadouts whose plane is unlocked, or all ten when everything is
   * unlocked.
   */
  public List getRankOptions() {
    Game session = game.getGameState();
    List options = new ArrayList();
    for (int index = 0; index < 10; index++) {
      Unlockable unlockable = Colors.defaultLoadout(index).getPlaneItem();
      if (session.isUnlockAll() || session.getUnlocks().isUnlocked(unlockable)) options.add(Integer.valueOf(index));
    }
    return options;
  }

  public void refresh() {
    Game session = game.getGameState();
    List rankOptions = getRankOptions();
    ArrayList planes = new ArrayList();
    // Each unlocked plane catalog entry is mapped to its plane type.
    for (Unlockable unlockable : Catalog.byType.get(TrophyType.PLANE)) {
      if (session.isUnlockAll() || session.getUnlocks().isUnlocked(unlockable)) {
        PlaneType plane = (PlaneType) Catalog.planeTypes.get(unlockable);
        planes.add(plane);
      }
    }
    rankChoices = new ValueSelector(rankOptions, false);
    planeChoices = new ValueSelector(planes, false);
    perkChoicesByPlane = new HashMap();
    for (PlaneType plane : (List<PlaneType>) planes) {
      // Plane perks keep their first entry, so every plane has at least one perk index.
      List perkOptions = filterIndices(true, (List) Catalog.planePerks.get(plane));
      perkChoicesByPlane.put(plane, new ValueSelector(perkOptions, false));
    }

    // For green and blue perks the first entry is dropped whenever another one is unlocked.
    greenPerkChoices =
      new ValueSelector(filterIndices(false, (List) Catalog.byType.get(TrophyType.PERK_GREEN)), false);
    bluePerkChoices = new ValueSelector(filterIndices(false, (List) Catalog.byType.get(TrophyType.PERK_BLUE)), false);
  }

  // Indices of unlocked items; without keepFirst the first entry is dropped when more than one remains
  private List filterIndices(boolean keepFirst, List items) {
    Game session = game.getGameState();
    ArrayList indices = new ArrayList();
    for (int index = 0; index < items.size(); index++) {
      if (session.isUnlockAll() || session.getUnlocks().isUnlocked((Unlockable) items.get(index))) indices.add(Integer.valueOf(index));
    }
    // With unlocked indices [0, 2, 3] and keepFirst false, the result is [2, 3]. With nothing
    // unlocked, either mode gives [0], so a selector never starts empty.
    if (keepFirst || indices.size() <= 1) {
      if (indices.size() == 0) indices.add(Integer.valueOf(0));
    } else indices.remove(0);
    return indices;
  }

  public void reset() {}

  public Selection getSelection() {
    Selection selection = game.getCurrentLoadout();
    // All random: the plane is drawn first, and then a perk from that plane's own selector.
    if (selection.isAllRandom()) {
      PlaneType plane = (PlaneType) planeChoices.next();
      int perk = ((Integer) ((ValueSelector) perkChoicesByPlane.get(plane)).next()).intValue();
      int greenPerk = ((Integer) greenPerkChoices.next()).intValue();
      int bluePerk = ((Integer) bluePerkChoices.next()).intValue();
      selection = new Selection(plane, perk, greenPerk, bluePerk);
    } else if (selection.isConfigRandom()) {
      int rank = ((Integer) rankChoices.next()).intValue();
      // Config random: a drawn rank index picks one of the saved loadouts.
      selection = game.getLoadouts()[rank];
    }
    return selection;
  }
}
