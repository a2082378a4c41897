/*
 * Turns begin, vertex, end and error callbacks into GlDraw calls, texturing vertices through a
 * Viewport when one with a level is set. setShape belongs before a primitive starts, because begin
 * and each vertex check the shape flag.
 */
package unnamed;

import org.apache.log4j.Logger;
import org.lwjgl.util.glu.GLU;

public class ShapeTessellator extends NullListener
{
	private static final Logger LOG = Logger.getLogger(ShapeTessellator.class);
	private Viewport shape;
	private boolean shapeSet;
	
	protected ShapeTessellator()
	{
		
	}
	
	public boolean hasShape()
	{
		return shapeSet;
	}
	
	public void setShape(Viewport shape)
	{
		this.shape = shape;
		// A shape without a level counts as no shape, so drawing stays untextured.
		shapeSet = (shape != null && shape.getLevel() != null);
	}


	@Override
	public void acceptInt(int type)
	{
		if(hasShape())
		{
			GlDraw.begin(type, shape.getFirstLayer());
		}
		else
		{
			GlDraw.begin(type);
		}
	}

	@Override
	public void acceptObject(Object data)
	{
		// Vertex data is a float array holding x and y, plus RGBA at indices 2 to 5 when it has
		// six entries.
		float[] vert = (float[])data;
		float x = vert[0];
		float y = vert[1];
		
		if(shapeSet)
		{
			// Texture coordinates come from mapping the vertex position through the shape, so they
			// must be set before GlDraw.vertex.
			Vec2 tcVec = shape.toWorld(x, y);
			GlDraw.texCoord(tcVec);
		}
	
		if(vert.length == 6)
		{
			//set colour
			GlDraw.setColorRgba(vert[2], vert[3], vert[4], vert[5]);
		}
		
		GlDraw.vertex(x, y);
	}

	@Override
	public void acceptEmpty()
	{
		GlDraw.end();
	}

	@Override
	public void acceptSecondaryInt(int errno)
	{
		String errStr = GLU.gluErrorString(errno);
		LOG.error("Tessellation Error: " + errStr);
	}

}
