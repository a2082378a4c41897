package unnamed;

class ResetButtonListener implements ActionListener2 {

	final MainMenu owner;
	ResetButtonListener(MainMenu owner){
		this.owner = owner;
	}
	
	@Override
	public void handle(ActionEvent2 evt){
		
		if (evt.getAction() == EventType.BUTTON_CLICKED){
			
			this.owner.gameContext.selectServerAddress((String)null);
		}
	}
}
