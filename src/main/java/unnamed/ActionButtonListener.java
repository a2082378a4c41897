/*
 * Handles action events for a ListPanel. A button click calls press() on the panel's header, and
 * any other action is ignored.
 */
package unnamed;

class ActionButtonListener implements ActionEventListener {

	final ListPanel owner;
	ActionButtonListener(ListPanel owner){
		this.owner = owner;
	}
	
	@Override
	public void handle(ActionInfo evt){
		if (evt.getAction() == UiEventType.BUTTON_CLICKED){
			this.owner.header.press();
		}
		
	}
}
