package unnamed;

import org.lwjgl.opengl.GL11;

class CircleRenderer extends DisplayListContents
{
	@Override
	public void initialize()
	{
		GlDraw.setTexture(null);
	}

	@Override
	public void run()
	{
		GlDraw.begin(GL11.GL_TRIANGLE_FAN);
		GlDraw.vertex(0.0f, 0.0f);
		//33 rim points close the fan over a full turn
		for(int i = 0; i < 33; i++)
		{
			GlDraw.vertex((float)Math.cos(Math.PI * i / 16.0), (float)Math.sin(Math.PI * i / 16.0));
		}
		GlDraw.end();
	}

}
