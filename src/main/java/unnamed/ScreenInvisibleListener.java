/*
 * Refreshes the owner screen's view when a window-invisible event arrives, and ignores all other
 * events.
 */
package unnamed;

class ScreenInvisibleListener implements ActionEventListener {
	final Screen owner;
	
	ScreenInvisibleListener(Screen owner) {
		this.owner = owner;
	}
	
	public void handle(ActionInfo event) {
		if(event.getAction() == UiEventType.WINDOW_INVISIBLE) {
			owner.refreshView();
		}
	}
}
