package unnamed;

import java.awt.Point;

/**
 * Edits one attribute of a luon in the editor made for its class: the luon dialog closes and the
 * map editor hands the value over, with the luon's position as the editing origin.
 */
class RunnableAction implements Runnable {
	final ItemTable owner;
	private final BaseWidget luon;
	private final Object value;

	RunnableAction(ItemTable owner, BaseWidget luon, Object value) {
		this.owner = owner;
		this.luon = luon;
		this.value = value;
	}

	public void run() {
		// The owner's dialog is hidden before editing starts.
		owner.owner.setVisible(false);
		Vec2 position = luon.getPosition();
		// The float position is rounded to whole pixels, e.g. (10.5, 3.4) gives (11, 3).
		luon.getScreen().startEditing(new Point(Math.round(position.x), Math.round(position.y)), luon,
				value);
	}
}
