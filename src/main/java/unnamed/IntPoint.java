package unnamed;

/**
 * A point with integer coordinates: a widget's position, offset or size on screen.
 */
public class IntPoint
{
	public int x;
	public int y;

	public IntPoint()
	{
	}

	public IntPoint(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * The coordinates are copied, so later changes to point do not affect this one.
	 */
	public IntPoint(IntPoint point)
	{
		this(point.x, point.y);
	}

	public void set(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public void set(IntPoint point)
	{
		set(point.x, point.y);
	}

	/**
	 * Moves the point to (x, y), as its callers need: TextLine.movePos places a scoreboard row, and
	 * moves it again to its own place shifted; WindowPanel sets its skin's offsets with it.
	 */
	public void translate(int x, int y)
	{
		set(x, y);
	}

	/**
	 * Any other IntPoint with the same x and y is equal.
	 */
	public boolean equals(Object other)
	{
		if (!(other instanceof IntPoint))
		{
			return false;
		}
		IntPoint point = (IntPoint) other;
		return point.x == this.x && point.y == this.y;
	}

	public int hashCode()
	{
		// Follows equals on x and y only; for example (1, 2) hashes to 1 * 31 + 2 = 33.
		return this.x * 31 + this.y;
	}

	public String toString()
	{
		return "(" + this.x + ", " + this.y + ")";
	}
}
