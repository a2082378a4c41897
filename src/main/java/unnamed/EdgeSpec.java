package unnamed;

/**
 * Where the decal images along one edge of a frame go: offset across the edge, margin before the
 * first along it, spacing between them, or spread evenly over the edge's length.
 */
public class EdgeSpec
{
	public final int offsetX;
	public final int offsetY;
	public final int marginX;
	public final int marginY;
	public final int spacingX;
	public final int spacingY;
	public final boolean distributed;

	/**
	 * Values are stored as given with no range checks, so negative offsets and spacings pass
	 * through unchanged.
	 */
	public EdgeSpec(int offsetX, int offsetY, int marginX, int marginY, int spacingX, int spacingY, boolean distributed)
	{
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.marginX = marginX;
		this.marginY = marginY;
		this.spacingX = spacingX;
		this.spacingY = spacingY;
		this.distributed = distributed;
	}
}
