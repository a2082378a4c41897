package unnamed;

/**
 * Hears the server list's row selection: the Join button is enabled while a server row is
 * selected, and a double click on the selected row joins that server.
 */
class ServerRowListener implements EventSink
{
	final ServerListScreen owner;

	ServerRowListener(ServerListScreen owner)
	{
		this.owner = owner;
	}

	// The list was laid out again (and may have dropped its selection).
	public void flush()
	{
		// Checks the list's current selection rather than any event value.
		owner.joinButton.setEnabled(owner.serverList.getSelectedServer() != null);
	}

	public void accept(Object value)
	{
		GameServerInfo server = (GameServerInfo) value;
		// Null means no server, so nothing is joined.
		if(server != null)
		{
			ServerListScreen.LOG.info("trying to connect to " + server.getIp());
			// The server list handler is marked finished before the join starts.
			owner.connection.getServerListHandler().markFinished();
			owner.onServerSelected(server);
		}
	}

	public void discard(Object value)
	{
		owner.joinButton.setEnabled(value != null);
	}
}
