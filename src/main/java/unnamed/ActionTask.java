package unnamed;

public class ActionTask extends ProgressTask
{
	public ActionTask(Action2 r)
	{
		super(CollectionUtils.listOf(r));
	}

	/**
	 * Performs the action at once, ignores the deadline and always reports the item as done.
	 */
	public boolean processItem(Action2 r, double deadline)
	{
		r.perform();
		return true;
	}

	@Override
	public boolean processItem(Object r, double deadline)
	{
		return processItem((Action2) r, deadline);
	}
}
