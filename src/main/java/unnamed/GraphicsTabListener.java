/*
 * On a button click, disables the option panels, shows the video panel, and sets the restore tab's
 * tooltip to name the video panel's title.
 */
package unnamed;

class GraphicsTabListener implements ActionEventListener {

	final OptionsScreen	screen;


	GraphicsTabListener(OptionsScreen screen) {
		this.screen = screen;
	}


	public void handle( ActionInfo event ) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			screen.setPanelsEnabled(false);
			screen.videoPanel.setVisible(true);
			screen.restoreTab.showTooltip("Restore default " + screen.videoPanel.getTitle(), screen.restoreTab, UiEventType.MOUSE_OVER);
		}
	}
}
