/*
 * Wraps fixed-function OpenGL calls in static methods that keep their own copy of GL state, so
 * redundant enables and texture binds are skipped. setViewport maps a virtual resolution onto the
 * screen, optionally letterboxing it to keep the aspect ratio; the coordinate conversions and
 * applyViewport rely on the values it stores, so it must run before them. Scissor rectangles go on
 * a fixed 32-entry stack, each clipped to its parent, and are popped in reverse order. Colours are
 * multiplied by an optional tint, and polygons go through a tessellating renderer that initialize
 * creates, so initialize must run before drawPolygonColored.
 */
package unnamed;

import org.apache.log4j.Logger;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

public class GlDraw
{


	private static final Logger logger = Logger.getLogger(GlDraw.class);

	private static GlRenderer renderer;
	private static MarkerTag batch;
	private static ShapeTessellator textureStore;
	/**
	 * Id of the texture bound now, or 0xffffffff once texturing is off. bindTexture compares
	 * against it to skip rebinding.
	 */
	private static int currentTexture;
	private static boolean textureEnabled;
	private static int lastBoundTexture;
	private static RgbaColor clearColor = RgbaColor.BLACK;
	private static RgbaColor tint;
	private static boolean tintEnabled;
	private static int screenWidth;
	private static int screenHeight;
	/**
	 * Screen pixels left over by aspect-preserving scaling, as a total across both sides;
	 * setViewport splits each in half for the offsets.
	 */
	private static int letterboxX;
	private static int letterboxY;

	private static float orthoLeft;

	private static float orthoRight;
	private static float orthoBottom;
	private static float orthoTop;
	private static int virtualWidth;
	private static int virtualHeight;

	/**
	 * Pixel offset and size of the area that the virtual resolution is drawn into, after
	 * letterboxing.
	 */
	private static int viewOffsetX;
	private static int viewOffsetY;

	private static int viewWidth;
	private static int viewHeight;
	/**
	 * True when the view area differs from the virtual size; it makes setScissor round outward.
	 */
	private static boolean scaled;

	/**
	 * The renderer is created only on the first call, but the GL state below is reset on every
	 * call. Setting the depth back to -1 also drops any pushed scissor rectangles.
	 */
	public static void initialize()
	{
		if (renderer == null)
		{
			renderer = new GlRenderer();
			batch = renderer.createTessellator();
			textureStore = new ShapeTessellator();
			renderer.setCallback(batch, 100101, textureStore);
			renderer.setCallback(batch, 100100, textureStore);
			renderer.setCallback(batch, 100102, textureStore);
			renderer.setCallback(batch, 100103, textureStore);
		}

		// Makes the next bindTexture with any other id go to GL.
		currentTexture = 0xffffffff;

		GL11.glDisable(2929);

		GL11.glDisable(2960);
		GL11.glDisable(3024);
		GL11.glDisable(2912);

		disableScissorTest();
		scissorDepth = -1;

		GL11.glEnable(3042);
		setNormalBlend();

		GL11.glTexEnvi(8960, 8704, 8448);
		disableTexture();

		setClearColor(clearColor);

	}

	private static boolean resized = false;

	public static void setViewport(int screenWidth, int screenHeight, int virtualWidth, int virtualHeight,
			boolean keepAspect)
	{

		// Reports any difference between screen and virtual size, not whether the size changed
		// since the last call.
		resized = screenWidth != virtualWidth || screenHeight != virtualHeight;

		GlDraw.screenWidth = screenWidth;
		GlDraw.screenHeight = screenHeight;

		GlDraw.virtualWidth = virtualWidth;
		GlDraw.virtualHeight = virtualHeight;

		letterboxX = 0;
		letterboxY = 0;

		// Example: screen 1280x720 with virtual 1024x768 gives min(1.25, 0.9375) = 0.9375, so
		// letterboxX = 1280 - 960 = 320 and letterboxY = 720 - 720 = 0.
		if (keepAspect)
		{
			if (screenWidth * virtualHeight != screenHeight * virtualWidth)
			{
				double min = Math.min((double) screenWidth / virtualWidth, (double) screenHeight / virtualHeight);
				letterboxX = screenWidth - (int) Math.round(virtualWidth * min);
				letterboxY = screenHeight - (int) Math.round(virtualHeight * min);
			}
		}

		GL11.glMatrixMode(5889);
		GL11.glLoadIdentity();

		// Widens the projection by the ratio of screen size to view size so the virtual area fills
		// exactly the view part of the screen; with the numbers above, scaleX is 1280/960 and
		// orthoRight is about 1365.3.
		float scaleX = (float) screenWidth / (screenWidth - letterboxX);
		float scaleY = (float) screenHeight / (screenHeight - letterboxY);

		orthoLeft = 0;
		orthoRight = virtualWidth * scaleX;
		orthoBottom = 0;
		orthoTop = virtualHeight * scaleY;

		GLU.gluOrtho2D(orthoLeft, orthoRight, orthoBottom, orthoTop);

		GL11.glMatrixMode(5888);

		// Half of each leftover goes on each side; an odd total puts the extra pixel on the right
		// or top border.
		viewOffsetX = letterboxX / 2;
		viewOffsetY = letterboxY / 2;
		viewWidth = screenWidth - letterboxX;
		viewHeight = screenHeight - letterboxY;
		scaled = viewWidth != virtualWidth || viewHeight != virtualHeight;

		// Clears the whole screen, bars included, to black, then restores the caller's clear
		// colour.
		RgbaColor previousClear = clearColor;
		setClearColor(RgbaColor.BLACK);
		clearAndReset();
		setClearColor(previousClear);

		// Leaves a scissor on the stack that confines drawing to the view area, so later
		// setScissor calls are intersected with it.
		if (letterboxX != 0 || letterboxY != 0)
		{
			setScissorRaw(viewOffsetX, viewOffsetY, viewWidth, viewHeight);
		}
	}

	/**
	 * Moves the origin into the view area by converting the pixel offset to virtual units: an
	 * offset of 160 with view width 960 and virtual width 1024 gives a translation of
	 * round(170.67) = 171.
	 */
	public static void applyViewport()
	{
		GL11.glLoadIdentity();
		translateBy(Math.round((float) viewOffsetX * virtualWidth / viewWidth),
				Math.round((float) viewOffsetY * virtualHeight / viewHeight));
	}

	/**
	 * Scales from virtual to screen units and adds the offset; toVirtualX and toVirtualY undo this
	 * and round to whole virtual units.
	 */
	public static float toScreenX(int virtualX)
	{
		return (float) virtualX * viewWidth / virtualWidth + viewOffsetX;
	}

	public static float toScreenY(int virtualY)
	{
		return (float) virtualY * viewHeight / virtualHeight + viewOffsetY;
	}

	public static int toVirtualX(int screenX)
	{
		return Math.round((float) (screenX - viewOffsetX) * virtualWidth / viewWidth);
	}

	public static int toVirtualY(int screenY)
	{
		return Math.round((float) (screenY - viewOffsetY) * virtualHeight / viewHeight);
	}

	private static int scissorDepth = -1;

	private static IntRect[] scissorStack;

	private static boolean scissorEnabled;
	private static IntRect currentScissor;

	private static void enableScissorTest()
	{
		if (!scissorEnabled)
		{
			GL11.glEnable(3089);
			scissorEnabled = true;
		}
	}

	/**
	 * Preallocates every stack slot so pushScissor only rewrites existing IntRect objects.
	 */
	static
	{
		scissorStack = new IntRect[32];
		for (int i = 0; i < scissorStack.length; i++)
		{
			scissorStack[i] = new IntRect();
		}
	}

	private static void disableScissorTest()
	{
		if (scissorEnabled)
		{
			GL11.glDisable(3089);
			scissorEnabled = false;
		}
	}

	public static boolean isResized()
	{
		return resized;
	}

	/**
	 * Switches to a pixel projection to paint the bars black, then restores the virtual projection
	 * from the stored ortho bounds. Scissoring is off in between because the active scissor covers
	 * only the view area and would clip the bars.
	 */
	public static void drawLetterbox()
	{
		if (letterboxX != 0 || letterboxY != 0)
		{
			boolean scissorWasEnabled = scissorEnabled;
			if (scissorWasEnabled)
			{
				disableScissorTest();
			}

			GL11.glMatrixMode(5889);
			GL11.glLoadIdentity();
			GLU.gluOrtho2D(0.0f, screenWidth, 0.0f, screenHeight);

			GL11.glMatrixMode(5888);
			GL11.glPushMatrix();
			GL11.glLoadIdentity();
			setColor(0.0F, 0.0F, 0.0F);

			int offsetX = viewOffsetX;
			int rightBorder = letterboxX - viewOffsetX;
			int offsetY = viewOffsetY;
			int topBorder = letterboxY - viewOffsetY;

			// The side bars cover the full height, while the bottom and top bars span only
			// viewWidth from offsetX, so no two bars overlap.
			if (offsetX > 0)
			{
				fillRect(0, 0, offsetX, screenHeight);
			}

			if (rightBorder > 0)
			{
				fillRect(screenWidth - rightBorder, 0, rightBorder, screenHeight);
			}

			if (offsetY > 0)
			{
				fillRect(offsetX, 0, viewWidth, offsetY);
			}

			if (topBorder > 0)
			{
				fillRect(offsetX, screenHeight - topBorder, viewWidth, topBorder);
			}

			GL11.glPopMatrix();
			GL11.glMatrixMode(5889);
			GL11.glLoadIdentity();
			GLU.gluOrtho2D(orthoLeft, orthoRight, orthoBottom, orthoTop);
			GL11.glMatrixMode(5888);

			if (scissorWasEnabled)
			{
				enableScissorTest();
			}
		}
	}

	public static void setScissor(int x, int y, int width, int height)
	{
		// When scaled, the box grows half a pixel outward and is rounded away from its centre so
		// edge content is kept. With view 960 over virtual 1024 and offset 160, x 100 maps to
		// 253.75 and floors to 253.
		if (scaled)
		{
			pushScissor(MathUtils.floorInt(toScreenX(x) - 0.5F), MathUtils.floorInt(toScreenY(y) - 0.5F),
					MathUtils.ceilInt(toScreenX(x + width) + 0.5F), MathUtils.ceilInt(toScreenY(y + height) + 0.5F));
		}
		else
		{
			pushScissor(Math.round(toScreenX(x)), Math.round(toScreenY(y)), Math.round(toScreenX(x + width)),
					Math.round(toScreenY(y + height)));
		}

	}

	public static void setScissorRaw(int x, int y, int width, int height)
	{
		pushScissor(x, y, x + width, y + height);
	}

	/**
	 * Takes corners, not a size. The 33rd push without a pop throws IllegalStateException before
	 * changing any state. Each rectangle is intersected with the one below it, so a nested scissor
	 * never reaches outside its parent.
	 */
	private static void pushScissor(int left, int top, int right, int bottom)
	{
		if (scissorDepth >= scissorStack.length - 1)
			throw new IllegalStateException();
		enableScissorTest();
		scissorDepth++;

		IntRect rect = scissorStack[scissorDepth];
		rect.setBounds(left, top, right, bottom);

		if (scissorDepth > 0)
		{
			rect.intersectWith(scissorStack[scissorDepth - 1]);
		}

		currentScissor = rect;
		GL11.glScissor(currentScissor.left, currentScissor.top,
				currentScissor.right - currentScissor.left,
				currentScissor.bottom - currentScissor.top);

	}

	/**
	 * Popping an empty stack throws. Popping the last entry turns scissoring off; otherwise the
	 * rectangle below is applied to GL again.
	 */
	public static void popScissor()
	{
		if (scissorDepth < 0)
			throw new IllegalStateException();
		scissorDepth--;
		if (scissorDepth == -1)
		{
			disableScissorTest();
		}
		else
		{
			currentScissor = scissorStack[scissorDepth];
			GL11.glScissor(currentScissor.left, currentScissor.top,
					currentScissor.right - currentScissor.left,
					currentScissor.bottom - currentScissor.top);
		}
	}

	public static void flush()
	{

	}

	/**
	 * Null turns tinting off; any other colour multiplies every later colour component by
	 * component.
	 */
	public static void setTint(RgbaColor tint)
	{
		GlDraw.tint = tint;
		tintEnabled = GlDraw.tint != null;
	}

	/**
	 * Example: a tint alpha of 0.5 with a colour alpha of 0.8 gives 0.4.
	 */
	private static void setTintedColor(float red, float green, float blue, float alpha)
	{
		GL11.glColor4f(tint.red * red, tint.green * green, tint.blue * blue, tint.alpha * alpha);
	}

	public static void setColor(RgbaColor color)
	{
		if (tintEnabled)
		{
			setTintedColor(color.red, color.green, color.blue, color.alpha);
		}
		else
		{
			GL11.glColor4f(color.red, color.green, color.blue, color.alpha);
		}
	}

	/**
	 * Keeps the colour's red, green and blue and uses the given alpha in place of its own.
	 */
	public static void setColorAlpha(RgbaColor color, float alpha)
	{
		setColorRgba(color.red, color.green, color.blue, alpha);
	}

	public static void setColor(float red, float green, float blue)
	{
		// With a tint, the missing alpha counts as 1, so the tint's own alpha is what gets
		// applied.
		if (tintEnabled)
		{
			setTintedColor(red, green, blue, 1.0F);
		}
		else
		{
			GL11.glColor3f(red, green, blue);
		}
	}

	public static void setColorRgba(float red, float green, float blue, float alpha)
	{
		if (tintEnabled)
		{
			setTintedColor(red, green, blue, alpha);
		}
		else
		{
			GL11.glColor4f(red, green, blue, alpha);
		}
	}

	public static int getWidth()
	{
		return screenWidth;
	}

	public static int getHeight()
	{
		return screenHeight;
	}

	public static void setClearColor(RgbaColor color)
	{
		// The stored colour is what setViewport restores after its black clear.
		clearColor = color;
		GL11.glClearColor(color.red, color.green, color.blue, color.alpha);
	}

	public static void clearScreen()
	{
		GL11.glClear(16384);
	}

	public static void clearAndReset()
	{
		clearScreen();
		applyViewport();
	}

	public static void rotate(float angle)
	{
		GL11.glRotatef(angle, 0.0F, 0.0F, 1.0F);
	}

	public static void scaleUniform(float factor)
	{
		scale(factor, factor);
	}

	public static void scale(float x, float y)
	{
		GL11.glScalef(x, y, 1.0F);
	}

	/**
	 * Skips each part that would change nothing. Because GL multiplies each call onto the current
	 * matrix, vertices are scaled first, then rotated, then flipped, then translated.
	 */
	public static void applyTransform(Transform transform)
	{
		if (transform.position.x != 0.0F || transform.position.y != 0.0F)
		{
			translate(transform.position);
		}

		if (transform.flipX || transform.flipY)
		{
			scale(transform.flipX ? -1.0F : 1.0F, transform.flipY ? -1.0F : 1.0F);
		}

		if (transform.rotate != 0.0F)
		{
			rotate(transform.rotate);
		}

		if (transform.scale != 1.0F)
		{
			scaleUniform(transform.scale);
		}
	}

	public static void translate(Vec2 offset)
	{
		translateBy(offset.x, offset.y);
	}

	public static void translateBy(float x, float y)
	{
		GL11.glTranslatef(x, y, 0.0F);
	}

	public static void pushMatrix()
	{
		GL11.glPushMatrix();
	}

	public static void popMatrix()
	{
		GL11.glPopMatrix();
	}

	public static void vertex(Vec2 point)
	{
		GL11.glVertex2f(point.x, point.y);
	}

	public static void vertex(int x, int y)
	{
		GL11.glVertex2i(x, y);
	}

	public static void vertex(float x, float y)
	{
		GL11.glVertex2f(x, y);
	}

	public static void texCoord(Vec2 point)
	{
		texCoord(point.x, point.y);
	}

	/**
	 * Sends 1 - y, so y 0.25 becomes 0.75; callers use the opposite vertical direction to GL's.
	 */
	public static void texCoord(float x, float y)
	{
		GL11.glTexCoord2f(x, 1.0F - y);
	}

	public static void texCoordD(double x, double y)
	{
		GL11.glTexCoord2d(x, 1.0 - y);
	}

	private static void enableTexture()
	{
		// The flag mirrors GL state so repeated calls skip the GL call.
		if (!textureEnabled)
		{
			GL11.glEnable(3553);

			textureEnabled = true;
		}
	}

	private static void disableTexture()
	{
		if (textureEnabled)
		{
			GL11.glDisable(3553);
			// Resetting the cached id makes the first bind after texturing is re-enabled reach GL,
			// even for the same texture.
			currentTexture = 0xffffffff;

			textureEnabled = false;
		}
	}

	/**
	 * Turns texturing off first, so untextured primitives are not drawn with the last bound
	 * texture.
	 */
	public static void begin(int mode)
	{
		disableTexture();
		GL11.glBegin(mode);
	}

	public static void begin(int mode, Texture texture)
	{
		// A null texture is refused before any state changes.
		if (texture == null)
			throw new IllegalArgumentException("texture cannot be null");
		enableTexture();
		bindTexture(texture);
		GL11.glBegin(mode);
	}

	public static void end()
	{
		GL11.glEnd();
	}

	private static void bindTexture(Texture texture)
	{
		int id = texture.getId();
		if (id != currentTexture)
		{
			double area = texture.getHeight() * texture.getWidth() / 786432.0D;

			GL11.glBindTexture(3553, id);
			currentTexture = id;
			lastBoundTexture = id;
		}
	}

	public static void setTexture(Texture texture)
	{
		if (texture == null)
		{
			disableTexture();
		}
		else
		{
			enableTexture();
			bindTexture(texture);
		}
	}

	public static ShapeTessellator getTextureStore()
	{
		return textureStore;
	}

	public static void drawPolygon(Vec2[] points)
	{
		drawPolygonColored(points, null);
	}

	/**
	 * The store's shape is set only for this call and cleared afterwards. The viewport's first
	 * layer is bound only when the store reports a shape; otherwise texturing is turned off.
	 */
	public static void drawPolygonShaded(Vec2[] points, RgbaColor[] colors, Viewport viewport)
	{
		getTextureStore().setShape(viewport);

		if (getTextureStore().hasShape())
		{
			enableTexture();
			bindTexture(viewport.getFirstLayer());
		}
		else
		{
			disableTexture();
		}

		drawPolygonColored(points, colors);

		getTextureStore().setShape(null);
	}

	public static void drawPolygonColored(Vec2[] points, RgbaColor[] colors)
	{
		if (points.length < 3)
			return;

		renderer.beginPolygon(batch);

		// Fewer than three points draw nothing. Each vertex gets its own array: x, y and a third
		// slot left at 0, or with colours, red, green, blue and alpha in slots 2 to 5. colors
		// needs an entry for every point, or an ArrayIndexOutOfBoundsException is thrown.
		int stride = colors == null ? 3 : 6;
		for (int index = 0; index < points.length; index++)
		{
			Vec2 point = points[index];
			float[] vertexData = new float[stride];
			vertexData[0] = point.x;
			vertexData[1] = point.y;

			if (colors != null)
			{
				RgbaColor color = colors[index];
				vertexData[2] = color.red;
				vertexData[3] = color.green;
				vertexData[4] = color.blue;
				vertexData[5] = color.alpha;
			}

			renderer.addVertex(batch, vertexData, vertexData);
		}

		renderer.endPolygon(batch);
	}

	public static void drawPolyline(Vec2[] points)
	{
		LineDrawer.drawLines(points);
	}

	public static void drawPoint(float x, float y)
	{
		begin(0);
		vertex(x, y);
		end();
	}

	public static void drawLine(float x1, float y1, float x2, float y2)
	{
		begin(1);
		vertex(x1, y1);
		vertex(x2, y2);
		end();
	}

	public static void drawLine(Vec2 start, Vec2 finish)
	{
		begin(1);
		vertex(start);
		vertex(finish);
		end();
	}

	/**
	 * Turns two corners into an origin and a size: (10, 20) and (4, 5) become x 4, y 5, width 6,
	 * height 15.
	 */
	public static void outlineRectBetween(int x1, int y1, int x2, int y2)
	{
		int minX = Math.min(x1, x2);
		int minY = Math.min(y1, y2);
		outlineRect(minX, minY, Math.max(x1, x2) - minX, Math.max(y1, y2) - minY);
	}

	public static void outlineRect(IntRect rect)
	{
		outlineRect(rect.left, rect.top, rect.getWidth(), rect.getHeight());
	}

	public static void outlineRect(int x, int y, int width, int height)
	{
		disableTexture();
		begin(2);
		// Each corner moves 0.01 inward, so the right and bottom edges sit just inside x + width
		// and y + height.
		float left = x + 0.01F;
		float top = y + 0.01F;
		float right = x + width - 0.01F;
		float bottom = y + height - 0.01F;

		vertex(left, top);
		vertex(left, bottom);
		vertex(right, bottom);
		vertex(right, top);

		end();
	}

	public static void fillRectBetween(int x1, int y1, int x2, int y2)
	{
		int minX = Math.min(x1, x2);
		int minY = Math.min(y1, y2);
		fillRect(minX, minY, Math.max(x1, x2) - minX, Math.max(y1, y2) - minY);
	}

	public static void fillRect(IntRect rect)
	{
		fillRect(rect.left, rect.top, rect.getWidth(), rect.getHeight());
	}

	public static void fillRect(int x, int y, int width, int height)
	{
		disableTexture();
		begin(7);
		vertex(x, y);
		vertex(x, y + height);
		vertex(x + width, y + height);
		vertex(x + width, y);
		end();
	}

	public static void setNormalBlend()
	{
		GL11.glBlendFunc(770, 771);
	}

	public static void setAdditiveBlend()
	{
		GL11.glBlendFunc(770, 1);
	}

}
