/*
 * Acts only on button clicks. Without a ready session it just disables one tab of the options
 * screen; otherwise it disables all panels, shows the game panel and pops a tooltip on the restore
 * tab naming that panel.
 */
package unnamed;

class RestoreDefaultsListener implements ActionEventListener {
	final OptionsScreen screen;

	RestoreDefaultsListener(OptionsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			if (this.screen.host.getSession() == null
					|| !this.screen.host.getSession().isSessionReady()) {
				this.screen.facebookTab.setEnabled(false);
			} else {
				this.screen.setPanelsEnabled(false);
				this.screen.gamePanel.setPanelVisible(true);
				this.screen.restoreTab.showTooltip("Restore default "
						+ this.screen.gamePanel.getTitle(),
						this.screen.restoreTab, UiEventType.MOUSE_OVER);
			}
		}
	}
}
