package unnamed;

/**
 * Opens links clicked in the welcome dialog's news area.
 */
class WelcomeNewsLinkListener implements LinkCallback 
{
	final WelcomeDialog owner;

	WelcomeNewsLinkListener(WelcomeDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void handle(EventArgs e)
	{
		// Opens the clicked link's URL; the owning dialog is not used.
		Game.openUrl(e.getUrl());
	}
}
