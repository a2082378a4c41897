/*
 * Encodes an RGBA RawImage as a flags int, an optional quantized alpha plane and a JPEG of the RGB
 * channels, and decodes that stream back. Before encoding, fully transparent pixels take colors
 * from nearby visible ones. Alpha is then reduced to alphaBits levels and written either
 * LZMA-compressed or deflated with a length prefix. readAlphaJpeg reads the parts in the same
 * order, so the flag bits and the section order must match on both sides.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

public class AlphaJpegCodec {
	/**
	 * Ring i holds the 8(i+1) offsets on the border of the (2i+3)-wide square around a pixel. Ring
	 * 0 is the 8 cells around a 3x3 block and ring 3 the 32 border cells of a 9x9 block; each ring
	 * walks right, down, left, then up.
	 */
	private static int[][] offsetX = new int[4][];
	private static int[][] offsetY = new int[4][];

	// Offsets of square rings of growing size around a pixel
	static {
		int x = 0, y = 0, size = 0;
		for (int i = 0; i < offsetX.length; i++) {
			x--;
			y--;
			size += 2;
			int n = 0;
			offsetX[i] = new int[size * 4];
			offsetY[i] = new int[size * 4];
			for (int j = 0; j < size; j++) {
				offsetX[i][n] = x;
				offsetY[i][n++] = y;
				x++;
			}
			for (int j = 0; j < size; j++) {
				offsetX[i][n] = x;
				offsetY[i][n++] = y;
				y++;
			}
			for (int j = 0; j < size; j++) {
				offsetX[i][n] = x;
				offsetY[i][n++] = y;
				x--;
			}
			for (int j = 0; j < size; j++) {
				offsetX[i][n] = x;
				offsetY[i][n++] = y;
				y--;
			}
		}
	}

	// Gives fully transparent pixels the alpha-weighted color of the nearest ring holding visible pixels
	private static void bleedEdgeColors(byte[] pixels, int width, int height) {
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int idx = y * width + x;
				if ((pixels[idx * 4 + 3] & 0xFF) != 0) continue;
				int r = pixels[idx * 4 + 0] & 0xFF;
				int g = pixels[idx * 4 + 1] & 0xFF;
				int b = pixels[idx * 4 + 2] & 0xFF;
				int count = 0, r2 = 0, g2 = 0, b2 = 0;
				// Rings are searched outward, and the search stops after the first ring holding
				// any visible pixel. A pixel with none within 4 rings keeps its color.
				for (int i = 0; i < offsetX.length; i++) {
					int[] ox = offsetX[i];
					int[] oy = offsetY[i];
					for (int j = 0; j < ox.length; j++) {
						int x2 = x + ox[j];
						int y2 = y + oy[j];
						if (x2 <= 0 || x2 >= width || y2 <= 0 || y2 >= height) continue;
						int idx2 = y2 * width + x2;
						int a = pixels[idx2 * 4 + 3] & 0xFF;
						if (a <= 0) continue;
						// Colors are weighted by alpha: red 200 at alpha 255 plus red 100 at alpha
						// 51 gives 56100 / 306, rounded to 183.
						count += a;
						r2 += (pixels[idx2 * 4 + 0] & 0xFF) * a;
						g2 += (pixels[idx2 * 4 + 1] & 0xFF) * a;
						b2 += (pixels[idx2 * 4 + 2] & 0xFF) * a;
					}
					if (count > 0) break;
				}
				if (count <= 0) continue;
				r2 = Math.round((float) r2 / count);
				g2 = Math.round((float) g2 / count);
				b2 = Math.round((float) b2 / count);
				if (r == r2 && g == g2 && b == b2) continue;

				pixels[idx * 4 + 0] = (byte) r2;
				pixels[idx * 4 + 1] = (byte) g2;
				pixels[idx * 4 + 2] = (byte) b2;
			}
		}
	}

	/**
	 * Quantized alpha channel, lossy RGB.
	 * <p>
	 * Stream layout:
	 * <pre>
	 * flags (alphaBits, compressAlpha)
	 * [Alpha (either flate or lzma)]
	 * JPEG RGB
	 * </pre>
	 */
	public static void writeAlphaJpeg(RawImage input, float jpgCompressionQuality, int flags, OutputStream output)
	        throws IOException {
		// Colors are bled into the array returned by getPixels, which is read again below to build
		// the RGB plane for the JPEG.
		bleedEdgeColors(input.getPixels(), input.getWidth(), input.getHeight());

		if (jpgCompressionQuality < 0 || jpgCompressionQuality > 1) {
			throw new IllegalArgumentException(
			                "jpgCompressionQuality must be in the range [0, 1], invalid value: " +
			                jpgCompressionQuality);
		}
		// The low 4 bits give alphaBits, so values up to 15 can arrive, and bit 0x20 picks LZMA
		// over deflate. The whole int is written, so the reader sees the same bits.
		int alphaBits = flags & 0xf;

		boolean compressAlpha = (flags & 0x20) != 0;

		if (alphaBits < 0 || alphaBits > 8) {
			// 0 means throw alpha part away
			throw new IllegalArgumentException("alphaBits must be in the range [0, 8], invalid value: " + alphaBits);
		}

		byte[] imagePixels = input.getPixels();
		int imageWidth = input.getWidth();
		int imageHeight = input.getHeight();
		int numPixels = imagePixels.length / 4;
		byte[] rgb = new byte[numPixels * 3];
		byte[] alpha = new byte[numPixels];

		for (int i = 0; i < numPixels; i++) {
			int pixelSrc = i << 2;
			int pixelDst = i * 3;

			rgb[pixelDst + 0] = imagePixels[pixelSrc + 0];
			rgb[pixelDst + 1] = imagePixels[pixelSrc + 1];
			rgb[pixelDst + 2] = imagePixels[pixelSrc + 2];
		}

		if (alphaBits != 0) {
			if (alphaBits == 8) {
				// Full 8-bit alpha is copied unchanged
				for (int i = 0; i < numPixels; i++) {
					alpha[i] = imagePixels[(i << 2) + 3];
				}
			} else {
				// Alpha snaps to the nearest of 2^alphaBits evenly spaced levels on the 0..255
				// scale. With 2 bits the levels are 0, 85, 170 and 255, and alpha 200 gives index
				// (int)(200 / 85 + 0.5) = 2, stored as 170.
				int maxValue = (1 << alphaBits);
				float step = 255f / (float) (maxValue - 1);
				float inverseStep = 1f / step;
				byte[] values = new byte[maxValue];

				for (int i = 0; i < values.length; i++) {
					values[i] = (byte) Math.round(step * i);
				}

				for (int i = 0; i < numPixels; i++) {
					int index = (int) (((int) imagePixels[(i << 2) + 3] & 0xFF) * inverseStep + 0.5f);

					alpha[i] = values[index];
				}
			}
		}

		// Write flags
		new DataOutputStream(output).writeInt(flags);

		// Write alpha
		if (alphaBits != 0) {
			// The LZMA stream carries no length prefix, while the deflate branch writes its byte
			// count first; the reader depends on that difference.
			if (compressAlpha) {
				// Write encoded alpha channel
				LzmaFileCodec.compress(new ByteArrayInputStream(alpha),
				                                   output, LzmaFileCodec.DEFAULT_OPTIONS);
			} else {
				// Write deflated alpha
				byte[] encodedAlpha = StreamUtil.deflate(alpha);

				new DataOutputStream(output).writeInt(encodedAlpha.length);
				output.write(encodedAlpha);
			}
		}

		// Write RGB channels
		ImageWriter iwrite = ImageIO.getImageWritersByFormatName("jpg").next();
		ImageWriteParam param = iwrite.getDefaultWriteParam();

		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(jpgCompressionQuality);
		iwrite.setOutput(new MemoryCacheImageOutputStream(output));

		BufferedImage rgb2 = ImageUtils.bytesToRgbImage(rgb, imageWidth, imageHeight);

		iwrite.write(null, new IIOImage(rgb2, null, null), param);
	}

	public static RawImage readAlphaJpeg(InputStream input) throws IOException {
		// Read flags
		int flags = new DataInputStream(input).readInt();
		// The bit layout is the same as the writer's. Each DataInputStream wraps input only to
		// read one int and holds back none of the following bytes.
		int alphaBits = flags & 0xf;
		boolean compressAlpha = (flags & 0x20) != 0;

		// Read alpha
		byte[] alpha;

		if (alphaBits == 0) {
			alpha = null;
		} else {

			if (compressAlpha) {
				// Read encoded alpha channel
				ByteArrayOutputStream bo = new ByteArrayOutputStream();

				LzmaFileCodec.decompress(input, bo);

				alpha = bo.toByteArray();
			} else {
				// Read deflated alpha
				byte[] encodedAlpha = readBytes(input, new DataInputStream(input).readInt());

				alpha = StreamUtil.inflate(encodedAlpha);
			}
		}

		// Read RGB
		BufferedImage rgb = ImageIO.read(new MemoryCacheImageInputStream(input));
		byte[] rgba = ImageUtils.imageToBytes(rgb);

		if (alpha != null) {
			// More alpha values than pixels is rejected; fewer leaves the trailing pixels' alpha
			// bytes untouched.
			if (alpha.length > rgba.length / 4) {
				throw new IOException("Alpha channel size " + alpha.length + " exceeds pixel count " +
				                (rgba.length / 4));
			}
			for (int i = 0; i < alpha.length; i++) {
				rgba[(i << 2) + 3] = alpha[i];
			}
		}

		return new RawImage(null, rgba, rgb.getWidth(), rgb.getHeight());
	}

	/**
	 * Reads exactly length bytes and fails on a negative length or an early end of stream. Data is
	 * read in 8 KiB pieces, so a large declared length costs memory only as bytes actually arrive.
	 */
	private static byte[] readBytes(InputStream input, int length) throws IOException {
		if (length < 0) {
			throw new IOException("Invalid alpha length: " + length);
		}
		byte[] buf = new byte[8192];
		ByteArrayOutputStream bo = new ByteArrayOutputStream(Math.min(length, buf.length));
		int remaining = length;
		while (remaining > 0) {
			int n = input.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0) {
				throw new EOFException("Unexpected end of alpha data");
			}
			bo.write(buf, 0, n);
			remaining -= n;
		}
		return bo.toByteArray();
	}
}
