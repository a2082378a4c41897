/*
 * A timed delay that, once its duration expires, adds every text label of the experience popup to
 * that popup's children so they are drawn.
 */
package unnamed;

import java.util.List;

class DelayBase extends Delay {
   final ExperiencePopup source;

   DelayBase(ExperiencePopup source, Duration duration) {
      super(duration);
      this.source = source;
   }

   @Override
   public void onExpire() {
      // Attach all labels.
      for (AnimatedEffect label : (List<AnimatedEffect>)source.textLabels) {
         source.children.add(label);
      }
   }
}
