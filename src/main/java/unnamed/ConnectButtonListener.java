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
			// The join panel is hidden even when nothing is selected.
			owner.joinPanel.setVisible(false);
			ServerInfo2 server = owner.serverTable.getSelected();
			if(server != null)
			{
				ServerListScreen.LOG.info("trying to connect to " + server.getIp());
				// The current connection is closed before the new server is selected.
				owner.client.getConnection().close();
				owner.onServerSelected(server);
			}
		}
	}
}
