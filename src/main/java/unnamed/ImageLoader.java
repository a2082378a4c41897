package unnamed;

/**
 * Loads the framed images of the UI: a directory holding the four corners and four edges of a
 * frame, each a png named for its place (top_left.png, top.png, ..., bottom_right.png).
 */
public class ImageLoader
{
	/**
	 * The frame in the directory (ending in '/'). A piece the resources lack is left null, and the
	 * frame draws without it.
	 */
	public static TextureUvs load(String directory, ProjectResources resources)
	{
		TextureUvs frame = new TextureUvs();
		// GL's y axis points up, so the slot drawn at the origin is the bottom-left corner.
		frame.topTexture = resources.getTexture(directory + "bottom_left.png");
		frame.bottomTexture = resources.getTexture(directory + "top_left.png");
		frame.sideTexture = resources.getTexture(directory + "top_right.png");
		frame.overlayTexture = resources.getTexture(directory + "bottom_right.png");
		frame.frontTexture = resources.getTexture(directory + "left.png");
		frame.rightTexture = resources.getTexture(directory + "top.png");
		frame.backTexture = resources.getTexture(directory + "right.png");
		frame.leftTexture = resources.getTexture(directory + "bottom.png");
		frame.computeUvs();
		return frame;
	}
}
