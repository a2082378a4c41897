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
			// Flushes what the test game loaded, then reloads the map and editor state saved before
			// the test so they look their images up again; errors are logged, not rethrown.
			owner.owner.editor.getResources().flushManagers();
			// The canvas came back with a new GL context, so the default images and fonts are
			// loaded again too.
			owner.owner.editor.getOwner().getPendingResource().flushManagers();
			owner.owner.editor.loadFont();
			owner.owner.editor.loadState(new ByteDataInputStream(owner.owner.savedState.getGeometry()));
			owner.owner.editor.loadAux(new ByteDataInputStream(owner.owner.savedState.getAux()));
		}
		catch (Exception e)
		{
			PlayTestSession.log.error(e, e);
		}
	}
}
