package unnamed;

/**
 * Cancel action of the "Acquiring remote IP" dialog: drops the wait and the pending connection.
 */
class ForwardingCallback implements DialogCancelListener
{
	final ServerList owner;

	ForwardingCallback(ServerList owner)
	{
		this.owner = owner;
	}

	public void tick()
	{
		owner.resetConnection();
	}
}
