package unnamed;

class ActionButtonListener implements ActionListener2 {

	final ListPanel owner;
	ActionButtonListener(ListPanel owner){
		this.owner = owner;
	}
	
	@Override
	public void handle(ActionEvent2 evt){
		if (evt.getAction() == EventType.BUTTON_CLICKED){
			this.owner.header.activate();
		}
		
	}
}
