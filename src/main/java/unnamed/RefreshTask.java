/*
 * Guarded task that pastes a horizontally flipped copy of each selected widget, leaving the
 * originals in place.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class RefreshTask extends GuardedTask
{
   final MapEditor owner;

   RefreshTask (MapEditor owner, Host host)
   {
      super (host);
      this.owner = owner;
   } 

   @Override
   public void doWork ()
   {
      // Mirror each selected widget horizontally across the view.

      List<BaseWidget> selection = new ArrayList<BaseWidget> ();
      for (BaseWidget widget : (Set<BaseWidget>) owner.selected)
      {
         BaseWidget empty = widget.copy ();
         // Each copy gets a z-order from the owner's clampLayer before its transform is replaced.
         empty.setZOrder (owner.clampLayer (empty));

         Transform newT = new Transform ();
         newT.flipX = true;
         
         // The mirrored x is the view width minus the original x, so in a 1000-wide view a widget
         // at x 300 lands at 700.
         newT.position.x = owner.getCurrentView ().getSize ()
                 .width - widget.getPosition ().x;
         newT.position.y = widget.getPosition ().y;
         empty.setTransform (newT);
         selection.add (empty);
      }
      owner.pasteLuons (selection, true);
   }
}
