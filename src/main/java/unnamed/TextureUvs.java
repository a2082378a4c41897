package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

/**
 * Holder for face textures, states and point and edge lists, with the UV
 * coordinates computed from the textures.
 * 
 */
public class TextureUvs {
	public int width;
	public int height;
	public int depth;
	public ImageRegion topTexture, frontTexture, bottomTexture, sideTexture, backTexture, overlayTexture, leftTexture,
		rightTexture;
	public IntPoint topState = new IntPoint(), frontState = new IntPoint(), bottomState = new IntPoint(), sideState = new IntPoint(),
		backState = new IntPoint(), overlayState = new IntPoint(), leftState = new IntPoint(), rightState = new IntPoint();
	public ArrayList frontPoints, backPoints, leftPoints, rightPoints;
	public ArrayList frontEdges, backEdges, leftEdges, rightEdges;
	/**
	 * Texture UV coordinates, four per face; only valid if the associated
	 * texture is non-null.
	 */
	public double[] uvCoords = new double[4 * 4];
	public Dimension size = new Dimension();

	{
		frontPoints = new ArrayList();
		backPoints = new ArrayList();
		leftPoints = new ArrayList();
		rightPoints = new ArrayList();
		frontEdges = new ArrayList();
		backEdges = new ArrayList();
		leftEdges = new ArrayList();
		rightEdges = new ArrayList();
	}

	// Compute UV coordinates for texture mapping, inset by one texel along the
	// face's axis.
	public void computeUvs () {
		ImageRegion[] regions = new ImageRegion[] {frontTexture, rightTexture, backTexture, leftTexture};

		for (int i = 0; i < 4; i++) {
			int uvSlot = i * 4;
			ImageRegion region = regions[i];
			if (region != null) {
				Texture texture = region.getTextures()[0];
				// Right and left faces are inset horizontally, front and back vertically.
				boolean vertical = i % 2 != 0;

				int x = region.getOffsetX();
				int y = region.getOffsetY();
				int regionWidth = region.getWidth();
				int regionHeight = region.getHeight();

				// Slot order is u0, v0, u1, v1. For example, x 10, width 20 on a 64-wide texture
				// gives u 11/64 to 29/64 on a side face.
				uvCoords[uvSlot + 0] = (double)(x + (vertical ? 1 : 0)) / (double)texture.getWidth();
				uvCoords[uvSlot + 1] = (double)(y + (vertical ? 0 : 1)) / (double)texture.getHeight();
				uvCoords[uvSlot + 2] = (double)(x - (vertical ? 1 : 0) + regionWidth) / (double)texture.getWidth();
				uvCoords[uvSlot + 3] = (double)(y - (vertical ? 0 : 1) + regionHeight) / (double)texture.getHeight();
			}
		}
	}
}
