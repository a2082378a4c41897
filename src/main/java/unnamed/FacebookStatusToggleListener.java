package unnamed;

/**
 * Listener of FacebookOptionsPanel's status toggle; the flag lands on owner.owner, not on the
 * panel itself.
 */
class FacebookStatusToggleListener implements ActionEventListener
{
	final FacebookOptionsPanel owner;

	FacebookStatusToggleListener(FacebookOptionsPanel facebookOptionsPanel) 
	{
		this.owner = facebookOptionsPanel;
	}

	/**
	 * Reacts only to button clicks and sets the owner's news-feed flag from the toggle.
	 */
	public void handle(ActionInfo e) 
	{
		if(e.getAction() == UiEventType.BUTTON_CLICKED)
		{
			this.owner.owner.setEnabled(this.owner.facebookStatus.fireFocusGained());
		}
		
	}
}
