/*
 * On a button click, applies the options screen's pending changes, re-enables its parent and
 * returns the menu to its main screen; other actions are ignored.
 */
package unnamed;

class ButtonClickListener14 implements ActionEventListener {
	final OptionsScreen owner;

	ButtonClickListener14(OptionsScreen owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo actionInfo) {
		if(actionInfo.getAction() == UiEventType.BUTTON_CLICKED) {
			this.owner.applyChanges();
			owner.parent.setEnabled(true);
			owner.menu.show(true, owner.menu.mainScreen);
		}
	}
}
