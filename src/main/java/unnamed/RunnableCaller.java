/*
 * Runnable that calls isInRange on the given ranged int field.
 */
package unnamed;

class RunnableCaller implements Runnable
{
	final RangedIntField target;

	RunnableCaller(RangedIntField f)
	{
		target = f;
	}

	public void run()
	{
        target.isInRange();
	}
}
