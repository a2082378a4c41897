/*
 * Updates a component group's progress whenever an index changes. The index is used directly
 * unless a converter is set, in which case the game is scored. Reaching the threshold unlocks the
 * group's parent.
 */
package unnamed;

class ThresholdListener implements IndexListener {
  final ComponentGroup owner;
  private final SoundSet converter;
  private final Game target;
  private final int threshold;

  ThresholdListener(ComponentGroup owner, SoundSet converter, Game target, int threshold) {
    this.owner = owner;
    this.converter = converter;
    this.target = target;
    this.threshold = threshold;
  }

  public void onIndexChanged(int index) {
      if (converter == null) {
        owner.index = index;
      } else {
        owner.index = converter.score(target);
      }

      // Once the threshold is reached, the goal is marked complete.
      if (owner.index >= threshold) {
        target.getUnlockTracker().unlock(owner.getParent());
      }
  }
}
