/*
 * On a button click, asks the main menu's game context to change music with a null track name.
 * Other actions are ignored.
 */
package unnamed;

class ResetButtonListener implements ActionEventListener {

	final MainMenu owner;
	ResetButtonListener(MainMenu owner){
		this.owner = owner;
	}
	
	@Override
	public void handle(ActionInfo evt){
		
		if (evt.getAction() == UiEventType.BUTTON_CLICKED){
			
			this.owner.gameContext.changeMusic((String)null);
		}
	}
}
