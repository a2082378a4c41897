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
		// Only reset does anything: the key panel was closed, so the buy-now panel shows again.
		owner.owner.setVisibleInternal(true);
	}
}
