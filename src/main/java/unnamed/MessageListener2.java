package unnamed;

class MessageListener2 implements EventListener
{

	final AltitudeFacebookDialog owner;

	MessageListener2( final AltitudeFacebookDialog pInstancePrimaryAttackCommand )
	{
		owner = pInstancePrimaryAttackCommand;
	}

	public void handle( final HyperlinkNode pHyperlink )
	{
		// Opens the URL of the clicked hyperlink.
		Game.openUrl( pHyperlink.getUrl() );
	}
}
