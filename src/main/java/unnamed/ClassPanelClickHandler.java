package unnamed;

class ClassPanelClickHandler implements ActionEventListener {
	final OptionsScreen panel;

	ClassPanelClickHandler(OptionsScreen optionsScreen) {
		panel = optionsScreen;
	}

	/**
	 * @see unnamed.ActionEventListener#handle(unnamed.ActionInfo)
	 */
	public void handle(ActionInfo act) {
		// Closes only the first open panel in this fixed order: video, audio, input, detail, game.
		// At most one panel closes per click.
		if (act.getAction() == UiEventType.BUTTON_CLICKED) {
			if (panel.videoPanel.isShowing()) {
				panel.videoPanel.hide();
			} else if (panel.audioPanel.isExpanded()) {
				panel.audioPanel.close();
			} else if (panel.inputPanel.isShowing()) {
				panel.inputPanel.close();
			} else if (panel.detailPanel.isDisplayed()) {
				panel.detailPanel.close();
			} else if (panel.gamePanel.isDisplayed()) {
				panel.gamePanel.dismiss();
			}
		}
	}
}
