/*
 * Captures a rectangle of the current OpenGL framebuffer, so it needs a current GL context on the
 * calling thread. readPixels returns raw RGB or RGBA bytes. readImage flips those rows top-down
 * and builds an image. writeTga writes an 18-byte uncompressed true-color TGA header, then the
 * pixels in the blue-green-red order the format stores.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public class ScreenCapture
{
	public static byte[] readPixels(int x, int y, int w, int h, boolean hasAlpha)
	{
		ByteBuffer b = BufferUtils.createByteBuffer(w * h * (hasAlpha ? 4 : 3));
		// With alignment 1, rows are packed tightly. The default of 4 would pad a 5-pixel RGB row
		// from 15 to 16 bytes and overrun the buffer sized w * h * 3.
		GL11.glPixelStorei(GL11.GL_PACK_ALIGNMENT, 1);
		GL11.glReadPixels(x, y, w, h, hasAlpha ? GL11.GL_RGBA
				: GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, b);
		byte[] bytes = new byte[b.limit()];
		b.get(bytes);
		return bytes;
	}

	/**
	 * @return The image of the screen
	 */
	public static BufferedImage readImage(int x, int y, int w, int h, boolean hasAlpha)
	{
		byte[] bytes = readPixels(x, y, w, h, hasAlpha);

		byte[] flippedBytes = new byte[bytes.length];
		int bytesPerRow = w * (hasAlpha ? 4 : 3);
		// GL returns rows bottom-up, so row i goes to row h - i - 1: with h = 3, rows 0, 1 and 2
		// land at 2, 1 and 0.
		for (int i = 0; i < h; ++i)
		{
			System.arraycopy(bytes, i * bytesPerRow, flippedBytes,
					(h - i - 1) * bytesPerRow, bytesPerRow);
		}

		return ImageUtils.bytesToImage(flippedBytes, w, h, hasAlpha);
	}

	/**
	 * Writes the screen as TARGA to out, which can be an OutputStream.
	 */
	public static void writeTga(int x, int y, int w, int h, OutputStream out)
	{
		try
		{
			CountingDataOutputStream dout = new CountingDataOutputStream(out);

			// Header
			byte idLength = 0;
			byte colorMapType = 0;
			// Type 2 is uncompressed true-color; the five zero bytes after it are the empty color
			// map fields.
			byte imageType = 2;
			dout.writeByte(idLength);
			dout.writeByte(colorMapType);
			dout.writeByte(imageType);
			for (int i = 0; i < 5; ++i)
				dout.writeByte(0);
			char xOrigin = 0;
			char yOrigin = 0;
			// Width and height are narrowed to 16 bits by the char cast; this writeChar puts them
			// little-endian, as TGA wants.
			char width = (char) w;
			char height = (char) h;
			byte bpp = 24;
			// Descriptor 0 puts the origin at the bottom-left, matching GL's bottom-up rows, so no
			// flip is needed here.
			byte imageDescriptor = 0;
			dout.writeChar(xOrigin);
			dout.writeChar(yOrigin);
			dout.writeChar(width);
			dout.writeChar(height);
			dout.writeByte(bpp);
			dout.writeByte(imageDescriptor);

			ByteBuffer b = BufferUtils.createByteBuffer(w * h * 3);
			GL11.glPixelStorei(GL11.GL_PACK_ALIGNMENT, 1);
			GL11.glReadPixels(x, y, w, h, GL11.GL_RGB,
					GL11.GL_UNSIGNED_BYTE, b);
			int pos = 0;
			int limit = b.limit();
			while (pos < limit)
			{
				byte red = b.get();
				byte green = b.get();
				byte blue = b.get();
				out.write(blue);
				out.write(green);
				out.write(red);
				pos += 3;
			}
		} catch (Throwable exc)
		{
			// Rethrows the exception unchecked, so callers see IOException and GL errors without
			// the method declaring them.
			throw sneakyThrow(exc);
		}
	}

	/**
	 * Rethrows any throwable, checked or not, without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
