package unnamed;

class RestoreDefaultListener2 implements ActionListener2 {

	final OptionsScreen	screen;


	RestoreDefaultListener2(OptionsScreen screen) {
		this.screen = screen;
	}


	public void a( ActionEvent2 event ) {
		if (event.a() == EventType.BUTTON_CLICKED) {
			screen.c(false);
			screen.gameplayTab.b(true);
			// The tooltip names the current gameplay tab.
			screen.restoreTab.a("Restore default " + screen.gameplayTab.g(), screen.restoreTab, EventType.MOUSE_OVER);
		}
	}
}
