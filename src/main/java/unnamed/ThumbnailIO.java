/*
 * Turns raw RGBA pixel bytes into a 64 by 64 PNG thumbnail on disk, creating parent directories
 * first, and returns the scaled image; any failure is rethrown unchecked. loadImage reads an image
 * file back through ImageIO, which yields null when no reader recognises the format.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ThumbnailIO
{
	public static BufferedImage saveThumbnail( RawImage image, File thumbnailFile )
	{
		try
		{
			BufferedImage tmp = ImageUtils.scaleImage( ImageUtils.bytesToRgbaImage( image.getPixels(), image.getWidth(), image.getHeight() ), 64, 64 );
			thumbnailFile.getParentFile().mkdirs();
			ImageIO.write( tmp, "png", thumbnailFile );
			return tmp;
		}
		catch( final Throwable __x )
		{
			throw sneakyThrow( __x );
		}
	}

	public static BufferedImage loadImage( File file ) throws IOException
	{
		return ImageIO.read( file );
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
	{
		throw (T)thrown;
	}
}
