/*
 * Represents an image as a grid of texture tiles and draws it as immediate-mode quads. setTextures
 * lays tiles out left to right, starting a new row once the running x reaches the width, and
 * caches each tile's pixel and UV rectangles in flat arrays of four entries per tile. The drawing
 * methods read only those caches, so setTextures must run before any drawing. drawVisible culls
 * tiles against a screen rectangle, drawAligned shifts the origin by alignment flags first, and
 * reloadFrom copies geometry from another instance and rebuilds the caches.
 */
package unnamed;

import java.awt.Point;

import org.apache.log4j.Logger;

/**
 *
 * An image is a rectangular area covered by one or more textures.
 **/
public class ImageRegion 
{
    private final static Logger LOG = Logger.getLogger(ImageRegion.class);

    public final static Codec FACTORY;

    /**
     * A 32x32 region with no name; its single texture is attached in the static initializer.
     */
    public final static ImageRegion PLACEHOLDER = new ImageRegion(null, 0, 0, 32, 32);

    String name;
    int offsetX, offsetY;
    int width, height;

    private Texture[] textures;
    /**
     * Four entries per tile: umin, vmin, umax, vmax.
     */
    private double[] uvCoords;
    /**
     * Four entries per tile: left, top, right, bottom in pixels, relative to the region's origin.
     */
    private int[] pixelRects;

    public static ImageRegion ofName(final String name)
    {
        // The result has no textures, so its caches stay null until setTextures is called.
        return new ImageRegion(name, 0, 0, 0, 0);
    }

    public static ImageRegion ofTexture(final Texture texture)
    {
        final ImageRegion result = new ImageRegion(texture.getFormat().getPath(), 0, 0, texture.getWidth(), texture.getHeight());
        result.setTextures(new Texture[] { texture });

        return result;
    }

    protected ImageRegion(final String aName, final int aOffsetX, final int aOffsetY, final int aWidth, final int aHeight)
    {
        super();
        name = aName;
        offsetX = aOffsetX;
        offsetY = aOffsetY;
        width = aWidth;
        height = aHeight;
    }

    /**
     * Static initializers run in textual order, so PLACEHOLDER is already constructed when this
     * block uses it.
     */
    static
    {
        PLACEHOLDER.setTextures(new Texture[]{
            new Texture(-1, 32, 32, new TextureDescriptor("facade"))
        });
        FACTORY = new StatsSerializer();
    }

    protected ImageRegion(final RawImage rawImage, final Point awtPos)
    {
        this(rawImage.getFormat().getPath(), awtPos.x, awtPos.y, rawImage.getWidth(), rawImage.getHeight());
    }

    public void drawAll()
    {
        for (int i = 0; i < textures.length; i++)
        {
            drawPiece(i);
        }
    }

    public void drawVisible(final IntRect screenSpaceRect)
    {
        for (int i = 0; i < textures.length; i++)
        {
            // Tile i occupies indices 4i to 4i+3 of pixelRects.
            final int base = i * 4;
            if (screenSpaceRect.intersectsBox(pixelRects[base], pixelRects[base + 1], pixelRects[base + 2], pixelRects[base + 3]))
            {
                drawPiece(i);
            }
        }
    }

    public void drawAligned(int screenX, int screenY, final int alignment)
    {
        // alignment bits: 1 = center horizontally, 8 = right, 2 = center vertically, 0x10 = bottom
        if ((alignment & 1) != 0)
        {
            // Horizontal centering takes precedence when both bits 1 and 8 are set; for example
            // width 40 with bit 1 moves x left by 20.
            screenX -= (getWidth() >> 1);
        }
        else if ((alignment & 8) != 0)
        {
            screenX -= (getWidth());
        }

        if ((alignment & 2) != 0)
        {
            screenY -= (getHeight() >> 1);
        }
        else if ((alignment & 0x10) != 0)
        {
            screenY -= (getHeight());
        }

        // Pushing and popping keeps the caller's matrix unchanged after drawing.
        GlDraw.pushMatrix();
        GlDraw.translateBy(screenX, screenY);

        drawAll();

        GlDraw.popMatrix();
    }

    public void drawPiece(final int texture)
    {
        // 7: quad primitive
        GlDraw.begin(7, textures[texture]);
        
        final int base = texture * 4;
        final double umin, umax, vmin, vmax;
        final int x, y, xmin, ymin;

        umin = uvCoords[base + 0];
        vmin = uvCoords[base + 1];
        umax = uvCoords[base + 2];
        vmax = uvCoords[base + 3];

        xmin = pixelRects[base + 0];
        ymin = pixelRects[base + 1];
        x = pixelRects[base + 2];
        y = pixelRects[base + 3];

        // Corners go (min,min), (max,min), (max,max), (min,max), each paired with the matching
        // cached UV corner.
        GlDraw.texCoordD(umin, vmin); GlDraw.vertex(xmin, ymin);
        GlDraw.texCoordD(umax, vmin); GlDraw.vertex(x, ymin);
        GlDraw.texCoordD(umax, vmax); GlDraw.vertex(x, y);
        GlDraw.texCoordD(umin, vmax); GlDraw.vertex(xmin, y);

        GlDraw.end();
    }

    public void drawPieceInset(int texture)
    {
        // 7: quad primitive
        GlDraw.begin(7, textures[texture]);
        final int base = texture * 4;
        final double umin, umax, vmin, vmax;
        final int x, y, xmin, ymin;

        // Half a texel measured by the texture width and used on both axes; width 256 gives about
        // 0.00195. It is added to the cached UVs, which setTextures may already have inset.
        final double ds = 0.5 / textures[texture].getWidth();

        umin = uvCoords[base + 0] + ds;
        vmin = uvCoords[base + 1] + ds;
        umax = uvCoords[base + 2] - ds;
        vmax = uvCoords[base + 3] - ds;

        xmin = pixelRects[base + 0];
        ymin = pixelRects[base + 1];
        x = pixelRects[base + 2];
        y = pixelRects[base + 3];

        GlDraw.texCoordD(umin, vmin); GlDraw.vertex(xmin, ymin);
        GlDraw.texCoordD(umax, vmin); GlDraw.vertex(x, ymin);
        GlDraw.texCoordD(umax, vmax); GlDraw.vertex(x, y);
        GlDraw.texCoordD(umin, vmax); GlDraw.vertex(xmin, y);

        GlDraw.end();
    }

    /**
     * Returns image name.
     */
    public String getName()
    {
        return name;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public int getOffsetX()
    {
        return offsetX;
    }

    public int getOffsetY()
    {
        return offsetY;
    }

    public TextureDescriptor getFacade()
    {
        return textures[0].getFormat();
    }

    public boolean isSingleTexture()
    {
        return textures.length == 1;
    }

    public boolean isRepeating()
    {
        // The non-short-circuit & evaluates getFacade even for multi-tile regions, reading the
        // first texture's wrap mode.
        return isSingleTexture() & getFacade().getWrap().equals(WrapMode.REPEAT);
    }

    protected void reloadFrom(final ImageRegion reloaded)
    {
        // A name mismatch is only logged; geometry and textures are copied regardless.
        if (!this.name.equals( reloaded.getName()))
        {
            LOG.error("incompatible image reload: " + this.name + " from " + reloaded.getName());
        }

        offsetX = reloaded.offsetX;
        offsetY = reloaded.offsetY;
        width = reloaded.width;
        height = reloaded.height;

        // Geometry is copied first because setTextures clips tiles to width and height.
        setTextures(reloaded.getTextures());
    }

    public int[] getPixelRects()
    {
        return pixelRects;
    }

    public double[] getUvCoords()
    {
        return uvCoords;
    }

    protected void setTextures(final Texture[] aTextures)
    {
        // Stores the array by reference; offsetX, offsetY, width and height must already hold
        // their final values.
        textures = aTextures;

        // Compute texture rectangles
        pixelRects = new int[4 * textures.length];
        uvCoords = new double[4 * textures.length];
        int xpos = 0;
        int ypos = 0;

        for (int i = 0; i < textures.length; i++)
        {
            final Texture texture = textures[i];
            final int base = i * 4;

            final int tw = texture.getWidth();
            final int th = texture.getHeight();
            double umin, umax, vmin, vmax;

            // Tile size is clipped to the region size, and the offset shifts the UV window into
            // the texture; a 64x64 texture with offset 16,0 and width 32 gives umin 0.25, umax
            // 0.75.
            int x = xpos + offsetX, y = ypos + offsetY, w = Math.min(tw, width), h = Math.min(th, height);
            umin = (x - xpos) / (double) tw;
            vmin = (y - ypos) / (double) th;
            umax = (x + w - xpos) / (double) tw;
            vmax = (y + h - ypos) / (double) th;

            // The inset applies with several tiles under a non-nearest filter, or whenever GlDraw
            // reports a resize.
            if ((textures.length > 1 && !getFacade().getFilter().equals(TextureFilter.NEAREST)) || GlDraw.isResized())
            {
                // Inset the texture coordinates by half a texel on every edge.
                umin += 0.5 / tw;
                vmin += 0.5 / th;
                umax -= 0.5 / tw;
                vmax -= 0.5 / th;
            }

            uvCoords[base + 0] = umin;
            uvCoords[base + 1] = vmin;
            uvCoords[base + 2] = umax;
            uvCoords[base + 3] = vmax;

            pixelRects[base + 0] = xpos;
            pixelRects[base + 1] = ypos;
            pixelRects[base + 2] = xpos + w;
            pixelRects[base + 3] = ypos + h;

            // Advances by the full texture width, not the clipped w. With width 300 and 256-wide
            // tiles, tile 1 starts at 256, then xpos 512 reaches 300 and the next row drops by the
            // current tile's height.
            xpos += tw;

            if (xpos >= width)
            {
                xpos = 0;
                ypos += th;
            }
        }
    }

    public IntRect getPixelRect(final int index)
    {
        int base = index * 4;
        // Builds the rectangle from the four cached values in stored order.
        return new IntRect(
                pixelRects[base++],
                pixelRects[base++],
                pixelRects[base++],
                pixelRects[base++]);
    }

    public Texture[] getTextures()
    {
        return textures;
    }

    @Override
    public String toString()
    {
        String result = "Image[" + getName() + " size=" + getWidth() + "x" + getHeight() + " ";

        // Single-texture regions report their offset, others their tile count.
        if (isSingleTexture())
        {
            result += "offset=" + offsetX + "," + offsetY;
        }
        else
        {
            result += "textureCount=" + textures.length;
        }

        result += "]";

        return result;
    }
}
