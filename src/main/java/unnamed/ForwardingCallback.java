package unnamed;

/**
 * Refreshes the owner's server list on each tick.
 */
class ForwardingCallback implements Tickable2
{
	final ServerList owner;

	ForwardingCallback(ServerList owner)
	{
		this.owner = owner;
	}

	public void tick()
	{
		owner.refreshList();
	}
}
