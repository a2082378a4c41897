package unnamed;

/**
 * Where a layout container stands in a CellLayout's levels: at its start level it takes its
 * margins off the area and pushes its transform, at its end level it paints, and at its pivot
 * level the margins and transform are undone.
 */
public class LayoutLevels implements Cloneable
{
	public int start;
	public int end;
	public int pivot;

	public LayoutLevels()
	{
	}

	public LayoutLevels(int start, int end, int pivot)
	{
		this.start = start;
		this.end = end;
		this.pivot = pivot;
	}

	public LayoutLevels(LayoutLevels insets)
	{
		this(insets.start, insets.end, insets.pivot);
	}

	/**
	 * Sets all three levels and returns this, for building specs from one scratch object.
	 */
	public LayoutLevels withCells(int start, int end, int pivot)
	{
		// The object is reused, so a spec kept past the next withCells call needs clone() first.
		this.start = start;
		this.end = end;
		this.pivot = pivot;
		return this;
	}

	public LayoutLevels clone()
	{
		// This builds a new object through the copy constructor instead of Object.clone, so no
		// CloneNotSupportedException arises.
		return new LayoutLevels(this);
	}

	public String toString()
	{
		return "Insets2[start=" + this.start + ", end=" + this.end + ", pivot=" + this.pivot + "]";
	}
}
