/*
 * Renders each character in a RenderStyle's tags with AWT, packs the bitmaps into one texture, and
 * returns a GlyphPage pairing that texture with metrics for each character. The constructor
 * creates the Font and a 256x256 scratch page whose Graphics2D every renderCharacter call reuses.
 * Each call draws one character at a fixed origin, finds its opaque bounding box, copies that box
 * out and then clears it, so the next character starts on an empty page. buildPage collects every
 * rendering failure before throwing. It then packs the glyphs, fills the texture with the glyph
 * color at zero alpha, and draws each glyph at its packed position, with packed y counted from the
 * bottom of the image.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class BitmapFontBuilder
{
    private static final Logger LOGGER        = Logger.getLogger( BitmapFontBuilder.class );
    /**
     * Supplies the font name, style, size, render shape, fill and stroke colors, the characters to
     * render (tags) and the extra advance (layer).
     */
    private RenderStyle         settings;

    private Font                font;
    private BufferedImage       pageImage;
    /**
     * Shared scratch drawing surface; renderCharacter relies on each glyph's area being cleared
     * before the next character is drawn.
     */
    private Graphics2D          pageGraphics;
    private FontRenderContext   renderContext;
    public BitmapFontBuilder( RenderStyle fontSettings )
    {
        this.settings = fontSettings;
        this.initFont();
    }
    private void initFont()
    {
        // Setup font
        this.font = new Font( this.settings.name, settings.type.styleValue, settings.size );
        // When a requested font is not installed, AWT substitutes the Dialog font. A font name
        // starting with "Dialog" for a request that was not "Dialog" is therefore treated as
        // missing: every installed font name is logged and construction fails.
        if( !this.font.getName().equalsIgnoreCase( "Dialog" )
  && this.font.getFontName().startsWith( "Dialog" ) )
        {
            for( Font f : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts() )
            {
                LOGGER.error( f.getFontName() );
            }
            throw new RuntimeException( "Unknown font '" + this.settings.name
      + "'; received "
      + this.font.getFontName() );
        }
        // Setup graphics
        this.pageImage = ImageUtils.createImage( 256, 256, true );
        this.pageGraphics = (Graphics2D) this.pageImage.getGraphics();
        this.pageGraphics.setFont( this.font );
        this.pageGraphics.setRenderingHint( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );
        // ANTIALIAS turns on both text antialiasing and fractional metrics; every other shape
        // turns both off.
        if( this.settings.shape == TextRenderStyle.ANTIALIAS )
        {
            this.pageGraphics.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
            this.pageGraphics.setRenderingHint( RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON );
        }
        else
        {
            this.pageGraphics.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF );
            this.pageGraphics.setRenderingHint( RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF );
        }
        // Get render context for text layout
        this.renderContext = this.pageGraphics.getFontRenderContext();
    }
    public GlyphPage buildPage()
    {
        // A fill equal to Color.black is rejected before any rendering.
        if( this.settings.fill.equals( Color.black ) )
            throw new RuntimeException( "Never use black fonts; weird DevIL black->white error?" );
        LOGGER.info( "Creating font " + this.settings.getKey() );
        // Create character bitmaps
        List<Exception> errors = new ArrayList<Exception>();
        List<GlyphImage> glyphs = new ArrayList<GlyphImage>();
        // A character that renders empty is recorded rather than stopping the loop, so all failing
        // characters are logged before the single failure below.
        for( Character c : this.settings.tags )
            try
            {
                glyphs.add( this.renderCharacter( c ) );
            }
            catch( GlyphRenderException e )
            {
                errors.add( e );
            }
        // The IOException leaves through rethrow, which lets a checked exception escape a method
        // that declares none.
        if( errors.size() > 0 )
        {
            for( Exception e : errors )
                LOGGER.error( e, e );
            // Thrown unchecked, as this method declares no exceptions
            throw rethrow( new IOException( "Problems creating character images" ) );
        }
        // Pack character bitmaps into texture
        Dimension size = new Dimension( 0, 0 );
        // The packer chooses the texture dimensions; they are read back through getWidth and
        // getHeight.
        TexturePacker packer = new TexturePacker( glyphs, size, null );
        PairList packedGlyphs = packer.pack();
        LOGGER.info( "...font packed with efficiency " + packer.getFill() + " into " + packer.getWidth() + "x" + packer.getHeight() );
        // Draw characters
        BufferedImage image = ImageUtils.createImage( packer.getWidth(), packer.getHeight(), true );
        // OUTLINE glyphs are mostly stroke at their edges, so the background takes the stroke
        // color; all other shapes use the fill color.
        Color fillColor = this.settings.shape == TextRenderStyle.OUTLINE ? this.settings.stroke : this.settings.fill;
        // The mask keeps RGB and zeroes alpha, e.g. 0xFFFF8000 becomes 0x00FF8000, so transparent
        // texels carry the glyph color instead of black.
        int maskedColor = fillColor.getRGB() & 0x00ffffff;
        for( int x = 0; x < image.getWidth(); x++ )
        {
            for( int y = 0; y < image.getHeight(); y++ )
            {
                image.setRGB( x, y, maskedColor );
            }
        }
        Graphics g = image.getGraphics();
        Map<Character, FontGlyph> metricMap = new HashMap<Character, FontGlyph>();
        for( Map.Entry<Point, GlyphImage> entry : (List<Map.Entry<Point, GlyphImage>>) packedGlyphs.toEntryList() )
        {
            Point pt = entry.getKey();
            GlyphImage glyph = entry.getValue();
            // Register character
            FontGlyph metrics = this.createGlyphMetrics( pt, glyph );
            // Whitespace glyphs get metrics here but have no bitmap, so the draw below is skipped
            // for them.
            metricMap.put( glyph.key, metrics );
            // Draw character
            BufferedImage charBitmap = glyph.image;
            if( charBitmap != null )
            {
                int width = charBitmap.getWidth();
                int height = charBitmap.getHeight();
                // Packed y counts from the bottom of the texture. For texture height 128, pt.y 10
                // and glyph height 20, the top row is 128 - 10 - 20 = 98.
                Point upperLeft = new Point( pt.x, image.getHeight() - pt.y - height );
                Point lowerRight = new Point( upperLeft.x + width, upperLeft.y + height );
                g.drawImage( charBitmap, upperLeft.x, upperLeft.y, lowerRight.x, lowerRight.y, 0, 0, width, height, null );
            }
        }
        // Construct glyph page from final image
        return new GlyphPage( metricMap, image );
    }
    private FontGlyph createGlyphMetrics( Point p, GlyphImage bm )
    {
        int width = bm.getDimension().width;
        int height = bm.getDimension().height;
        // Combines the packed position with the bitmap size, the render offsets and the advance.
        FontGlyph fg = new FontGlyph( p.x, p.y, width, height, bm.offsetX, bm.offsetY, bm.advance );
        return fg;
    }
    /**
     * Creates a bitmap equivalent to the given character on the given font
     *
     * @param c character to render
     * @return the glyph image
     * @throws GlyphRenderException if the character renders empty
     */
    private GlyphImage renderCharacter( char c ) throws GlyphRenderException
    {
        // Handle space
        if( Character.isWhitespace( c ) )
        {
            // offset for space is bit weird...
            int advance = (int) Math.ceil( new TextLayout( "| |", this.font, this.renderContext ).getAdvance() - new TextLayout( "||", this.font, this.renderContext ).getAdvance() );
            // The width of a space is the difference between the advances of "| |" and "||",
            // rounded up. OUTLINE adds one pixel to match its border. The result has no image and
            // zero size.
            if( this.settings.shape == TextRenderStyle.OUTLINE )
                advance++;
            return new GlyphImage( c, null, 0, 0, 0, 0, advance );
        }
        // Render character onto rectangular bitmap
        TextLayout layout = new TextLayout( c + "", this.font, this.renderContext );
        // Each glyph is drawn with its baseline origin at (15, 179) on the scratch page; the
        // offsets below are measured from this point.
        int xOffset = 15;
        int yOffset = 179;
        // Src makes drawn pixels replace the page contents instead of blending with them.
        this.pageGraphics.setComposite( AlphaComposite.Src );
        // The shadow is drawn in the stroke color at one-pixel steps right, down and diagonally,
        // and the fill is drawn over it at the origin.
        if( this.settings.shape == TextRenderStyle.DROP_SHADOW )
        {
            this.pageGraphics.setColor( this.settings.stroke );
            layout.draw( this.pageGraphics, xOffset + 1, yOffset + 1 );
            layout.draw( this.pageGraphics, xOffset + 1, yOffset );
            layout.draw( this.pageGraphics, xOffset, yOffset + 1 );
            this.pageGraphics.setColor( this.settings.fill );
            layout.draw( this.pageGraphics, xOffset, yOffset );
        }
        else if( this.settings.shape == TextRenderStyle.OUTLINE )
        {
            // The origin moves by one pixel, the stroke is drawn at all eight neighbours, and the
            // fill goes on top. The origin is restored afterwards so the offsets below use the
            // same origin as the other shapes.
            xOffset++;
            yOffset++;
            this.pageGraphics.setColor( this.settings.stroke );
            layout.draw( this.pageGraphics, xOffset - 1, yOffset - 1 );
            layout.draw( this.pageGraphics, xOffset - 1, yOffset + 1 );
            layout.draw( this.pageGraphics, xOffset + 1, yOffset - 1 );
            layout.draw( this.pageGraphics, xOffset + 1, yOffset + 1 );
            layout.draw( this.pageGraphics, xOffset - 1, yOffset );
            layout.draw( this.pageGraphics, xOffset + 1, yOffset );
            layout.draw( this.pageGraphics, xOffset, yOffset - 1 );
            layout.draw( this.pageGraphics, xOffset, yOffset + 1 );
            this.pageGraphics.setColor( this.settings.fill );
            layout.draw( this.pageGraphics, xOffset, yOffset );
            // Reset offset after drawing border
            xOffset--;
            yOffset--;
        }
        else
        {
            this.pageGraphics.setColor( this.settings.fill );
            layout.draw( this.pageGraphics, xOffset, yOffset );
        }
        // Measure and crop image to fit character boundaries
        Rectangle bounds = findOpaqueBounds( this.pageImage );
        if( bounds.width > 0 && bounds.height > 0 )
        {
            // A box touching any page edge may be clipped, so the page is shown in a window for
            // inspection and rendering stops.
            if( bounds.x == 0
      || bounds.x + bounds.width == 256
      || bounds.y == 0
      || bounds.y + bounds.height == 256 )
            {
                ImageUtils.showInWindow( this.pageImage, "Must enlarge buffer for character '" + c + "'/" + (int) c );
                throw new RuntimeException( "Must enlarge buffer for character '" + c + "'/" + (int) c );
            }
            // These offsets run from the origin to the box's left edge and from the baseline to
            // its bottom. With the origin at y 179 and a box at y 160 of height 25, yOffsetChar is
            // 179 - 185 = -6.
            int xOffsetChar = bounds.x - xOffset;
            int yOffsetChar = yOffset - ( bounds.y + bounds.height );
            int xAdvance = Math.round( layout.getAdvance() );
            if( this.settings.shape == TextRenderStyle.ANTIALIAS )
            {
                Rectangle boundsNoShadow = findOpaqueBoundsAbove( this.pageImage, 180 );
                if( boundsNoShadow.width > 0 && boundsNoShadow.height > 0 )
                {
                    xOffsetChar += bounds.x - boundsNoShadow.x;
                    xAdvance -= bounds.width - boundsNoShadow.width;
                }
            }
            // Glyphs are stored without horizontal offset
            xOffsetChar = 0;
            // Set advance (char width + letter layer)
            xAdvance = bounds.width;
            // The advance is the opaque width of the glyph. For ANTIALIAS, the width of pixels
            // with alpha above 180 is used instead when any exist. Layer is then added: a width of
            // 12, a strong width of 10 and a layer of 1 give 11.
            if( this.settings.shape == TextRenderStyle.ANTIALIAS )
            {
                Rectangle boundsNoShadow = findOpaqueBoundsAbove( this.pageImage, 180 );
                if( boundsNoShadow.width > 0 )
                {
                    xAdvance = boundsNoShadow.width;
                }
            }
            xAdvance += this.settings.layer;
            // Create and store character
            BufferedImage targetImage = ImageUtils.createImage( bounds.width, bounds.height, true );
            targetImage.getGraphics().drawImage(
                this.pageImage,
                -bounds.x,
                -bounds.y,
                this.pageImage.getWidth(),
                this.pageImage.getHeight(),
                null );
            // Clear previous opaque zone
            this.pageGraphics.setComposite( AlphaComposite.Clear );
            // Clearing the box leaves the whole page transparent, because the box already covers
            // every nonzero-alpha pixel.
            this.pageGraphics.fillRect( bounds.x, bounds.y, bounds.width, bounds.height );
            return new GlyphImage( c, targetImage, bounds.width, bounds.height, xOffsetChar, yOffsetChar, xAdvance );
        }
        // Reached when no pixel has any alpha; findOpaqueBounds then returns a negative width and
        // height.
        throw new GlyphRenderException( c );
    }
    public static Rectangle findOpaqueBounds( BufferedImage targetImage )
    {
        return findOpaqueBoundsAbove( targetImage, 0 );
    }
    /**
     * Scans every pixel for alpha above opaqueLimit. The loop variable y walks columns and x walks
     * rows, so getRGB(y, x) reads column y, row x. With no match, a 256-wide image returns width
     * -1 - 256 + 1 = -256.
     */
    public static Rectangle findOpaqueBoundsAbove( BufferedImage targetImage, int opaqueLimit )
    {
        int width = targetImage.getWidth();
        int height = targetImage.getHeight();
        int minX, maxX;
        int minY, maxY;
        minX = width;
        maxX = -1;
        minY = height;
        maxY = -1;
        for( int y = 0; y < width; y++ )
        {
            for( int x = 0; x < height; x++ )
            {
                boolean hasContent = ( ( targetImage.getRGB( y, x ) >> 24 ) & 0xff ) > opaqueLimit;
                if( hasContent )
                {
                    minX = Math.min( y, minX );
                    maxX = Math.max( y, maxX );
                    minY = Math.min( x, minY );
                    maxY = Math.max( x, maxY );
                }
            }
        }
        return new Rectangle( minX, minY, maxX - minX + 1, maxY - minY + 1 );
    }
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
    {
        throw (T) thrown;
    }
}
