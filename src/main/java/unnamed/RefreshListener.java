package unnamed;

class RefreshListener implements Lifecycle
{
	final EnterKeyHandler owner;

	RefreshListener(EnterKeyHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void stop()
	{
	}

	@Override
	public void start()
	{
	}

	@Override
	public void reset()
	{
		// Only reset does anything: it reloads the parent's list.
		owner.owner.list.refresh();
	}
}
