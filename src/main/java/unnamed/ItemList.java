/*
 * A fixed-capacity list of points, 100 by default. add does not grow the array, so adding past
 * capacity throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

final class ItemList
{
	private Point2D[] items;
	private int size = 0;

	public ItemList(int capacity)
	{
		items = new Point2D[capacity];
	}

	public ItemList()
	{
		this(100);
	}

	public final Point2D getItem(int index)
	{
		return items[index];
	}
	public final Point2D getItemCyclic(int index)
	{
		// Wraps the index: with size 5, index 7 gives item 2. On an empty list this divides by
		// zero and throws ArithmeticException.
		return items[index % getSize()];
	}

	public final int getSize()
	{
		return size;
	}

	public void add(Point2D p)
	{
		items[size++] = p;
	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < getSize(); i++)
			buffer.append(getItem(i).toString());

		return buffer.toString();
	}
}
