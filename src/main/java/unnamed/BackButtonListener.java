/*
 * Back-button handler for MenuScreen. It pops the last saved screen, calls its onExit and shows it
 * as the only content, then disables the button once the stack is empty, which keeps remove from
 * running on an empty stack.
 */
package unnamed;

class BackButtonListener implements ActionEventListener {
	final MenuScreen owner;

	BackButtonListener(MenuScreen owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo ainf) {
		if (ainf.getAction() == UiEventType.BUTTON_CLICKED) { // Only if the
			// back button
			// was pushed
			owner.currentScreen = (BaseMenuState) owner.screenStack.remove(owner.screenStack.size() - 1);
			owner.currentScreen.onExit();
			owner.contentRow.removeAll();
			owner.contentRow.addChild(owner.currentScreen);
			owner.backButton.setEnabled(owner.screenStack.size() > 0);
		}
	}
}
