/*
 * Moves a LevelState up the level table when a new value comes in, and tells every registered
 * listener about each level it passes.
 */
package unnamed;

import java.util.Iterator;

class LevelTracker implements IndexListener {
  final LevelState state;

  LevelTracker(LevelState state) {
    this.state = state;
  }

  public void onIndexChanged(int value) {
    // The top level cannot be left, so nothing more is checked.
    if (state.currentLevel == LevelTable.getMaximum()) return;
    // Acts only once the value reaches the end of the current level's span.
    if (value - state.currentLevel.getStart() >= state.currentLevel.getSpan()) {
      ExperienceLevel target = LevelTable.forAltitude(value);
      int first = LevelTable.levels.indexOf(state.currentLevel) + 1;
      int last = LevelTable.levels.indexOf(target);
      // Walks through every level in between, so that a jump from level 2 to level 5 notifies
      // listeners of 3, 4 and 5 in order.
      for (int index = first; index <= last; index++) {
        state.currentLevel = (ExperienceLevel) LevelTable.levels.get(index);
        Iterator iterator = state.listeners.iterator();
        while (iterator.hasNext()) {
          ResultCallback listener = (ResultCallback) iterator.next();
          listener.onResult(state.currentLevel);
        }
      }
    }
  }
}
