/*
 * Builds a glyph page for a font spec. Characters are exported to image files, and each image is
 * cropped to its opaque bounds. The crops are packed into one texture, and every character gets a
 * FontGlyph with its place, size, offsets and advance. Whitespace gets no image, only the spacing
 * measured once from the AWT font in the constructor. Characters with no opaque pixels are
 * gathered, logged together, and end generation with one IOException, while a glyph touching its
 * image border stops it at once.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

public class FontGenerator
{
	private static final Logger log = Logger.getLogger( FontGenerator.class );

	private TextureKey fontSpec;
	/**
	 * Advance in pixels for whitespace glyphs, measured once in the constructor.
	 */
	private int spacing;
	
	public FontGenerator( TextureKey fontSpec )
	{
		this.fontSpec = fontSpec;
		spacing = measureSpacing();
	}
	
	private GlyphImage renderGlyph( char c )
		throws IOException, GlyphRenderException
	{
		int offsetX = 0, offsetY = 0, width = 0, height = 0;
		BufferedImage data = null;
		// Whitespace reads no file and gets a null image, zero size and spacing as its advance;
		// generate still adds it to the glyph map.
		if( Character.isWhitespace( c ) )
		{
			// Whitespace - no need to do anything...
			return new GlyphImage( c, null, width, height, offsetX, offsetY, spacing );
		}
		else
		{
			final BufferedImage image = ImageIO.read( PhotoshopCharacterExporter.characterImageFile( c ) );
			Rectangle r = BitmapFontBuilder.findOpaqueBounds( image );
			if( r.width > 0 && r.height > 0 )
			{
				width = r.width;
				if( r.x == 0 || r.x + r.width == image.getWidth() || r.y == 0 || r.y + r.height == image.getHeight() )
				{
					// The glyph touches the image border.
					ImageUtils.showInWindow( image, "Must enlarge image for character '" + c + "'/" + (int)c );
					// This unchecked exception is not caught in generate's loop, so it stops the
					// whole font, unlike the collected GlyphRenderException.
					throw new RuntimeException( "Must enlarge image for character '" + c + "'/" + (int)c );
				}
				else
				{
					// Offset of the glyph's bottom edge from row 179.
					offsetY = 179 - (r.y + r.height);
					
					// Prefer the width of the opaque bounds above row 200, if any.
					Rectangle r2 = BitmapFontBuilder.findOpaqueBoundsAbove( image, 200 );
					// A zero width keeps the full opaque width set above.
					if( r2.width > 0 )
					{
						width = r2.width;
					}
					
					// Compensate for font stroke.
					width += fontSpec.getThickness();
					
					// Render into a cropped image...
					data = ImageUtils.createImage( r.width, r.height, true );
					// Drawing at (-r.x, -r.y) puts the opaque bounds at the crop's origin.
					data.getGraphics().drawImage( 
						image, 
						-r.x, -r.y, image.getWidth(), image.getHeight(), 
						null );
					// The bitmap size is the crop's, while the advance is the upper width if one
					// was found, plus stroke thickness. For example, bounds from row 150 with
					// height 29 end at 179 and give offsetY 0, and bounds ending at 190 give -11.
					return new GlyphImage( c, data, r.width, r.height, offsetX, offsetY, width );
				}
			}
			else
			{
				// No opaque pixels at all; generate collects this and fails after its loop.
				throw new GlyphRenderException( c );
			}
		}
	}
	
	@SneakyThrows
	public GlyphPage generate()
	{
		log.info( "Creating font " + fontSpec.getCacheKey() );
		// Writes the character images that renderGlyph reads back, so it has to finish before the
		// loop.
		new PhotoshopCharacterExporter()
			.exportCharacters( fontSpec );
		List errors = new ArrayList();
		List glyphImages = new ArrayList();
		for( Iterator i = fontSpec.effects.iterator(); i.hasNext(); )
		{
			final char c = ((Character)i.next()).charValue();
			try
			{
				GlyphImage im = renderGlyph( c );
				glyphImages.add( im );
			}
			catch( GlyphRenderException exc )
			{
				errors.add( exc );
			}
		}
		
		// Every failure is logged first; @SneakyThrows lets the checked IOException leave generate
		// undeclared.
		if( errors.size() > 0 )
		{
			for( Iterator i = errors.iterator(); i.hasNext(); )
			{final Exception exc = (Exception)i.next();
				log.error( exc, exc );
			}

			throw new IOException( "Problems creating character images" );
		}
		else
		{
			Dimension maxSize = new Dimension( 
				0, 0 );
			TexturePacker packer = new TexturePacker(
				glyphImages, maxSize, null );
			PairList placements = packer.pack();
			log.info( "...font packed with efficiency " + packer.getFill() + " into " +
				packer.getWidth() + "x" + packer.getHeight() );
			BufferedImage mergedImage = ImageUtils.createImage(
				packer.getWidth(), packer.getHeight(), true );
			Graphics g = mergedImage.getGraphics();
			Map glyphMap = new HashMap();
			for( Iterator i = placements.toEntryList().iterator(); i.hasNext(); )
			{
				Map.Entry entry = (Map.Entry)i.next();
				final Point pos = (Point)entry.getKey();
				final GlyphImage gi = (GlyphImage)entry.getValue();
				FontGlyph glyphData = new FontGlyph( 
					pos.x, pos.y, gi.getDimension().width, gi.getDimension().height, gi.offsetX, gi.offsetY, gi.advance );
				// A character repeated in effects overwrites its earlier entry.
				glyphMap.put( gi.key, glyphData );
				BufferedImage image = gi.image;
				if( image != null )
				{
					int w = image.getWidth();
					int h = image.getHeight();
					// The bitmap is drawn with y flipped against the page height, while FontGlyph
					// keeps pos.y as is. For example, a 20-high glyph at pos.y 0 on a 256-high
					// page covers rows 236 to 256.
					Point min = new Point( pos.x, mergedImage.getHeight() - pos.y - h );
					Point max = new Point( min.x + w, min.y + h );
					g.drawImage(
						image,
						min.x, min.y, max.x, max.y,
						0, 0, w, h,
						null );
				}
			}
			
			GlyphPage dictionary = new GlyphPage( glyphMap, mergedImage );
			return dictionary;
		}
	}

    /**
     * Rounds up the extra advance a space adds between two bars; for example, advances of 14.3 for
     * "| |" and 9.1 for "||" give 6.
     */
    private int measureSpacing()
    {
        Font awtFont = new Font( fontSpec.name, java.awt.Font.PLAIN, fontSpec.size );
        Graphics2D g = (Graphics2D)ImageUtils.createImage( 256, 256, true ).getGraphics();
        g.setRenderingHint( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );
        g.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
        g.setRenderingHint( RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON );
        final FontRenderContext context = g.getFontRenderContext();
        final int spacing = (int)Math.ceil(
            new TextLayout( "| |", awtFont, context ).getAdvance() - 
            new TextLayout( "||", awtFont, context ).getAdvance() );
        return spacing;
    }
}
