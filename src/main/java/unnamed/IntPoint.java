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

	public void translate(int dx, int dy)
	{
		this.x += dx;
		this.y += dy;
	}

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
		return this.x * 31 + this.y;
	}

	public String toString()
	{
		return "(" + this.x + ", " + this.y + ")";
	}
}
