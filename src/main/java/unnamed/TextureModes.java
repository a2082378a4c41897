package unnamed;

/**
 * Tells how a polygon's texture is applied: none without an image, tiled across the polygon for a
 * repeating image, and drawn once as a whole otherwise.
 */
public class TextureModes {
	public static TextureMode of(Viewport viewport) {
		// A null viewport and a viewport without a level both give NONE.
		if (viewport == null || viewport.getLevel() == null)
			return TextureMode.NONE;
		if (viewport.getLevel().isRepeating())
			return TextureMode.TILEABLE;
		return TextureMode.IMAGE;
	}
}
