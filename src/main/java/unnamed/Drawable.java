/*
 * Read-only view of a drawn shape: its segments, points, style, and fill and stroke colors.
 */
package unnamed;

import java.util.List;

public interface Drawable
{
	public List getSegments(); 

	public List getPoints(); 

	public NinePatchStyle getShape(); 

	public RgbaColor getFillColor(); 

	public RgbaColor getStrokeColor(); 

}
