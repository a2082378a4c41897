/*
 * Hides the target window when a button click is reported; any other action type leaves the window
 * as it is.
 */
package unnamed;

class HideWindowButtonListener implements ActionEventListener {
	final ServerList parent;
    private final UiWindow target;
    
    HideWindowButtonListener(final ServerList parent, final UiWindow target){
    	this.parent = parent;
    	this.target = target;
    }
    
    public void handle(final ActionInfo event) {
        if (event.getAction() == UiEventType.BUTTON_CLICKED) {
            target.setVisible(false);
        }
    }
}
