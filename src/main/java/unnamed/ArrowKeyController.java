/*
 * Routes key presses for a team-selection window. After the base window has handled the event, the
 * owner's throttle-up, turn-right, throttle-down and turn-left bindings move focus. Any weapon
 * binding presses the root widget when that widget is a text input field. Each update also
 * refreshes the owner's player counts.
 */
package unnamed;

import java.util.List;

// Handles arrow key navigation and menu key presses.
class ArrowKeyController extends UiWindow {
	final TeamSelectPanel      owner;

	 ArrowKeyController(TeamSelectPanel owner, UiWindow parent) {
		super(parent);
		this.owner = owner;
	}

	@Override
	public void update () {
		super.update();
		owner.updatePlayerCounts();
	}

	@Override
	public void dispatchEvent (KeyboardEvent event) {
		super.dispatchEvent(event);
		// Events the base window already consumed are left alone, so child widgets handle keys
		// before focus movement does.
		if (event.isConsumed()) return;
		if (event.isPressed()) {
			if (event.matches(owner.controls.throttleUp)) {
				moveFocus(Direction.UP);
				event.clearState();
			}
			else if (event.matches(owner.controls.turnRight)) {
				moveFocus(Direction.RIGHT);
				event.clearState();
			}
			else if (event.matches(owner.controls.throttleDown)) {
				moveFocus(Direction.DOWN);
				event.clearState();
			}
			else if (event.matches(owner.controls.turnLeft)) {
				moveFocus(Direction.LEFT);
				event.clearState();
			}
			else {
				for (InputAction el : (List<InputAction>)owner.controls.weaponControls) {
					if (event.matches(el)) {
						Widget md = getRoot();
						if (md instanceof TextInputField) {
							((TextInputField)md).press();
							event.clearState();
							return;
						}
					}
				}
			}
		}
	}
}
