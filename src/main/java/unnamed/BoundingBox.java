/*
 * Holds four public double edges: left, top, right and bottom.
 */
package unnamed;

public class BoundingBox {
	public double left, top, right, bottom;
}
