package unnamed;

import org.lwjgl.opengl.GL11;

/**
 * The outline of a unit circle, drawn as a line loop; the filled disc is CircleRenderer.
 */
class CircleShape extends DisplayListContents
{
	@Override
	public void initialize()
	{
		// With no texture bound, the loop is drawn in the plain current color.
		GlDraw.setTexture(null);
	}

	@Override
	public void run()
	{
		GlDraw.begin(GL11.GL_LINE_LOOP);
		//32 rim points, the same spacing as CircleRenderer's fan
		for(int i = 0; i < 32; i++)
		{
			// Each step is pi/16, or 11.25 degrees; the loop joins the last point back to the
			// first.
			GlDraw.vertex((float)Math.cos(Math.PI * i / 16.0), (float)Math.sin(Math.PI * i / 16.0));
		}
		GlDraw.end();
	}

}
