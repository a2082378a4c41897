package unnamed;

class MessageListener2 implements LinkCallback
{

	final AltitudeFacebookDialog owner;

	MessageListener2( final AltitudeFacebookDialog pInstancePrimaryAttackCommand )
	{
		owner = pInstancePrimaryAttackCommand;
	}

	public void handle( final EventArgs pHyperlink )
	{
		// Opens the URL of the clicked hyperlink.
		Game.openUrl( pHyperlink.getUrl() );
	}
}
