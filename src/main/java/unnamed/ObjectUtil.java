package unnamed;

/**
 * Helpers for plain objects.
 */
public class ObjectUtil
{
	private ObjectUtil()
	{
	}

	/**
	 * True when both are null or a equals b.
	 */
	public static boolean equal(Object a, Object b)
	{
		if (a == null)
		{
			return b == null;
		}
		// Uses a's equals, so an asymmetric equals can answer differently when the arguments are
		// swapped.
		return a.equals(b);
	}
}
