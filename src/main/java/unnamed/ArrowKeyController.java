package unnamed;

import java.util.List;

// Handles arrow key navigation and menu key presses.
class ArrowKeyController extends Window2 {
	final TeamSelectPanel      owner;

	 ArrowKeyController(TeamSelectPanel owner, Window2 parent) {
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
		// Events already consumed by children are left alone.
		if (event.isConsumed()) return;
		if (event.isConsumable()) {
			if (event.matches(owner.listener.upKey)) {
				moveFocus(Direction.UP);
				event.consume();
			}
			else if (event.matches(owner.listener.rightKey)) {
				moveFocus(Direction.RIGHT);
				event.consume();
			}
			else if (event.matches(owner.listener.downKey)) {
				moveFocus(Direction.DOWN);
				event.consume();
			}
			else if (event.matches(owner.listener.leftKey)) {
				moveFocus(Direction.LEFT);
				event.consume();
			}
			else {
				// A menu key presses the root only when it is a text input field; other roots
				// leave the event unconsumed.
				for (InputAction el : (List<InputAction>)owner.listener.menuKeys) {
					if (event.matches(el)) {
						Widget md = getRoot();
						if (md instanceof TextInputField) {
							((TextInputField)md).press();
							event.consume();
							return;
						}
					}
				}
			}
		}
	}
}
