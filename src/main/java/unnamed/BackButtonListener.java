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
			owner.currentPanel = (BaseMenuState) owner.panelHistory.remove(owner.panelHistory.size() - 1);
			owner.currentPanel.activate();
			owner.container.removePanels();
			owner.container.addPanel(owner.currentPanel);
			// Back stays visible only while more history remains.
			owner.backButton.setShown(owner.panelHistory.size() > 0);
		}
	}
}
