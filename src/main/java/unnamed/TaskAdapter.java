/*
 * Wraps one callback as a progress task with a single item, which it runs in one step.
 */
package unnamed;

public class TaskAdapter extends ProgressTask
{
	public TaskAdapter(ActionCallback r)
	{
		super(CollectionUtils.listOf(r));
	}

	public boolean processItem(ActionCallback r, double deadline)
	{
		// The deadline is not checked.
		r.perform();
		return true;
	}

	@Override
	public boolean processItem(Object r, double deadline)
	{
		return processItem((ActionCallback) r, deadline);
	}
}
