/*
 * On a button click, asks the game to reconnect only when the dialog's retryEnabled flag is set,
 * then hides the dialog in either case.
 */
package unnamed;

class ScreenEventListener implements ActionEventListener {
	final ConnectionProblemDialog screen;

	ScreenEventListener(ConnectionProblemDialog screen) {
		this.screen = screen;
	}
	
	@Override
	public void handle(ActionInfo e) {
        if(e.getAction() == UiEventType.BUTTON_CLICKED) {
            if(screen.retryEnabled) {
                screen.game.reconnect();
            }
            screen.setVisible(false);
        }
    }
}
