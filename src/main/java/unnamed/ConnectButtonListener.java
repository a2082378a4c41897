/*
 * Handles button clicks on a server list screen: hides the loading dialog and, when a server is
 * selected, logs its address and hands it to the screen.
 */
package unnamed;

class ConnectButtonListener implements ActionEventListener
{
	final ServerListScreen owner;
	
	ConnectButtonListener(ServerListScreen owner)
	{
		this.owner = owner;
	}
	
	public void handle(ActionInfo evt)
	{
		if(evt.getAction() == UiEventType.BUTTON_CLICKED)
		{
			owner.loadingDialog.setVisible(false);
			GameServerInfo server = owner.serverList.getSelectedServer();
			if(server != null)
			{
				ServerListScreen.LOG.info("trying to connect to " + server.getIp());
				// The server list update is stopped before the new server is selected.
				owner.connection.getServerListHandler().markFinished();
				owner.onServerSelected(server);
			}
		}
	}
}
