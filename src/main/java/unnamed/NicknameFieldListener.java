/*
 * Listens to the nickname field. Focus or typing revalidates the nickname, and losing focus hides
 * the hint while it is invalid. After any event, the hint is shown whenever the nickname is valid.
 */
package unnamed;

class NicknameFieldListener implements ActionEventListener
{
	final AccountFormScreen owner;
	
	NicknameFieldListener(AccountFormScreen owner)
	{
		this.owner = owner;
	}
	
	public void handle(ActionInfo event)
	{			
		if(event.getAction() == UiEventType.FOCUSED ||
		   event.getAction() == UiEventType.KEY_TYPED)
		{
			owner.validateNickname();
		}
		else if(event.getAction() == UiEventType.FOCUS_LOST)
		{
			if(owner.nicknameValid == false)
				ServiceLocator.hideHint(owner.nicknameWrapper);
		}
		
		if(owner.nicknameValid == true)
			ServiceLocator.showHint(owner.nicknameWrapper);
			
	}
}
