/*
 * On a button click, turns the selected string into a resource through the owner, stores it in the
 * target, and passes the target to the owner's change listener.
 */
package unnamed;

class ResourceSelectListener implements ActionEventListener {
	final ResourceSelectPanel owner;

	ResourceSelectListener(ResourceSelectPanel owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		if(event.getAction() == UiEventType.BUTTON_CLICKED) {
			String selection = (String) this.owner.selector.getSelectedItem();
			this.owner.target.setValue(this.owner.createResource(selection));
			this.owner.changeListener.onChange(this.owner.target);
		}
	}
}
