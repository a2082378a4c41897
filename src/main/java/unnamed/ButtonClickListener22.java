package unnamed;

class ButtonClickListener22 implements ActionEventListener
{
	final FacebookOptionsPanel owner;

	ButtonClickListener22(FacebookOptionsPanel facebookOptionsPanel) 
	{
		this.owner = facebookOptionsPanel;
	}

	/**
	 * Reacts only to button clicks and sends the status field's text to the owner.
	 */
	public void handle(ActionInfo e) 
	{
		if(e.getAction() == UiEventType.BUTTON_CLICKED)
		{
			this.owner.owner.setStatus(this.owner.facebookStatus.getText());
		}
		
	}
}
