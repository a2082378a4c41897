/*
 * Opens the URL of a clicked hyperlink through Game.openUrl.
 */
package unnamed;

class FacebookDialogLinkListener implements LinkCallback
{

	final AltitudeFacebookDialog owner;

	FacebookDialogLinkListener( final AltitudeFacebookDialog pInstancePrimaryAttackCommand )
	{
		owner = pInstancePrimaryAttackCommand;
	}

	public void handle( final EventArgs pHyperlink )
	{
		Game.openUrl( pHyperlink.getUrl() );
	}
}
