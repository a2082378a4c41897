package unnamed;

class InitialPacketSender implements Runnable
{
	final RestoreWindowTask owner;
	
	InitialPacketSender(RestoreWindowTask movePane)
	{
		this.owner = movePane;
	}

	public void run()
	{
		try
		{
			// Resets the target before pointing it at the configured source and destination files;
			// errors are logged, not rethrown.
			owner.owner.target.reset();
			owner.owner.target.setSource(new FileSource(owner.owner.paths.getSourcePath()));
			owner.owner.target.setDestination(new FileSource(owner.owner.paths.getDestinationPath()));
		}
		catch (Exception e)
		{
			PlayTestSession.log.error(e, e);
		}
	}
}
