/*
 * Turns key presses into focus moves across a menu. Keys other than Tab first go through the
 * inherited dispatch; only pressed keys left unconsumed then map the owner's throttle and turn
 * bindings to up, right, down and left, and a weapon binding presses the root widget if it is a
 * text input field.
 */
package unnamed;

import java.util.List;

import org.lwjgl.input.Keyboard;

/**
 * A UI handler for arrow key events to move around menu items.
 */
class ArrowKeyHandler extends UiWindow {

  final PlaneActionMenu owner;

  ArrowKeyHandler(PlaneActionMenu owner, UiWindow parent) {
    super(parent);
    this.owner = owner;
  }

  @Override
  public void dispatchEvent(KeyboardEvent event) {
    if (event.getKeyCode() == Keyboard.KEY_TAB) {
      return;
    }

    super.dispatchEvent(event);
    // Releases, and keys the inherited dispatch already consumed, stop here, so menu bindings
    // never override that handling.
    if (event.isConsumed() || !event.isPressed()) {
      return;
    }

    if (!event.isConsumed()) {
      GameControls scheme = owner.settings;
      if (event.matches(scheme.throttleUp)) {
        moveFocus(Direction.UP);
        event.clearState();
      } else if (event.matches(scheme.turnRight)) {
        moveFocus(Direction.RIGHT);
        event.clearState();
      } else if (event.matches(scheme.throttleDown)) {
        moveFocus(Direction.DOWN);
        event.clearState();
      } else if (event.matches(scheme.turnLeft)) {
        moveFocus(Direction.LEFT);
        event.clearState();
      } else {
        for (InputAction action : (List<InputAction>) scheme.weaponControls) {
          if (event.matches(action)) {
            Widget focus = getRoot();
            if (focus instanceof TextInputField) {
              ((TextInputField) focus).press();
              event.clearState();
              return;
            }
          }
        }
      }
    }
  }
}
