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
		// Resets only the first open panel in this fixed order: video, audio, input, detail, game.
		// At most one panel is reset per click.
		if (act.getAction() == UiEventType.BUTTON_CLICKED) {
			if (panel.videoPanel.isVisible()) {
				panel.videoPanel.applySettings();
			} else if (panel.audioPanel.isExpanded()) {
				panel.audioPanel.close();
			} else if (panel.inputPanel.isShowing()) {
				panel.inputPanel.save();
			} else if (panel.detailPanel.isVisible()) {
				panel.detailPanel.resetSettings();
			} else if (panel.gamePanel.isOpen()) {
				panel.gamePanel.reset();
			}
		}
	}
}
