package unnamed;

import org.lwjgl.opengl.GL11;

class CircleRenderer extends CachedShape
{
	@Override
	public void prepare()
	{
		GL.setTexture(null);
	}

	@Override
	public void draw()
	{
		GL.begin(GL11.GL_TRIANGLE_FAN);
		GL.vertex(0.0f, 0.0f);
		//33 rim points close the fan over a full turn
		for(int i = 0; i < 33; i++)
		{
			GL.vertex((float)Math.cos(Math.PI * i / 16.0), (float)Math.sin(Math.PI * i / 16.0));
		}
		GL.end();
	}

}
