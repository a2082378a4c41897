package unnamed;

class EventForwarder implements LinkCallback 
{
	final Dialog2 owner;

	EventForwarder(Dialog2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void handle(EventArgs e)
	{
		// Applies the event's value as a game setting; the owning dialog is not used.
		Game.openUrl(e.getUrl());
	}
}
