/*
 * Adds keyboard focus movement and a weapon-key "press" to a hangar window, and draws
 * new-unlockable markers. Key events go to the parent handling first. Only pressed events that the
 * parent left unconsumed are mapped onto focus moves using the owner's throttle and turn bindings.
 * Painting draws a marker at each slot position, but only when the list panel and every plane row
 * return false from fireFocusGained.
 */
package unnamed;

import java.util.Iterator;

import org.lwjgl.input.Keyboard;

class DirectionalInputHandler extends UiWindow {
   final HangarPanel owner;

   DirectionalInputHandler(HangarPanel owner, UiWindow parent) {
      super(parent);
      this.owner = owner;
   }

   @Override
   public void dispatchEvent(KeyboardEvent event) {
      // Tab events return without reaching the superclass at all, so no widget in this window sees
      // them.
      if (event.getKeyCode() != Keyboard.KEY_TAB) {
         super.dispatchEvent(event);
         // A widget that already consumed the key keeps it; movement bindings apply only to
         // leftover presses.
         if (!event.isConsumed()) {
            if (event.isPressed()) {
               if (event.matches(this.owner.assets.throttleUp)) {
                  this.moveFocus(Direction.UP);
                  // Clearing the state stops the same press from being handled again further
                  // along.
                  event.clearState();
               } else if (event.matches(this.owner.assets.turnRight)) {
                  this.moveFocus(Direction.RIGHT);
                  event.clearState();
               } else if (event.matches(this.owner.assets.throttleDown)) {
                  this.moveFocus(Direction.DOWN);
                  event.clearState();
               } else if (event.matches(this.owner.assets.turnLeft)) {
                  this.moveFocus(Direction.LEFT);
                  event.clearState();
               } else {
                  // Any weapon binding acts like pressing the root widget, but only when that root
                  // is a TextInputField. Otherwise the event is left untouched.
                  Iterator iterator = this.owner.assets.weaponControls.iterator();

                  while(iterator.hasNext()) {
                     InputAction actionEvent = (InputAction)iterator.next();
                     if (event.matches(actionEvent)) {
                        Widget topContainer = this.getRoot();
                        if (topContainer instanceof TextInputField) {
                           ((TextInputField)topContainer).press();
                           event.clearState();
                           return;
                        }
                     }
                  }

               }
            }
         }
      }
   }

   @Override
   protected void paint(float interpolation) {
      super.paint(interpolation);
      boolean listVisible = this.owner.listPanel.fireFocusGained();
      Iterator iterator = this.owner.planeRows.iterator();

      while(iterator.hasNext()) {
         CustomizationButtonPanel row = (CustomizationButtonPanel)iterator.next();
         // The non-short-circuit | makes every row's fireFocusGained run, even after one has
         // already returned true.
         listVisible = listVisible | row.fireFocusGained();
      }

      if (!listVisible) {
         iterator = this.owner.slotPositions.iterator();

         while(iterator.hasNext()) {
            IntPoint slotPosition = (IntPoint)iterator.next();
            this.owner.newUnlockableImage.drawAligned(slotPosition.x, slotPosition.y, 36);
         }

      }
   }
}
