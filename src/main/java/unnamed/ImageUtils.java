/*
 * Converts between BufferedImages and flat byte arrays of interleaved pixels, and works on such
 * arrays and images. The byte layout throughout is pixel after pixel, row by row from the top, in
 * R, G, B order with A last when present. That means imageToBytes output can feed bytesToRgbaImage
 * or fillTransparentEdges directly.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

public class ImageUtils {
	private static final Logger log = Logger.getLogger(ImageUtils.class);

	public static Color HIGHLIGHT_COLOR = new Color(210, 160, 160);

	/**
	 * Integer-packed pixels: ARGB when alpha is wanted, otherwise RGB with no alpha channel.
	 */
	public static BufferedImage createImage(int width, int height, boolean alpha) {
		return new BufferedImage(width, height, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
	}

	/**
	 * Wraps bytes rather than copying it. Each pixel spans colors bytes and each row width *
	 * colors bytes, and the band offsets map byte 0 to red through byte 3 to alpha. In a 2x1 RGBA
	 * image, for example, pixel 1 is bytes 4 to 7.
	 */
	public static BufferedImage bytesToImage(byte[] bytes, int width, int height, boolean alpha) {
		DataBufferByte buffer = new DataBufferByte(bytes, width * height);
		int colors = alpha ? 4 : 3;
		WritableRaster raster = Raster.createInterleavedRaster(buffer, width, height, width * colors, colors,
				alpha ? new int[] { 0, 1, 2, 3 } : new int[] { 0, 1, 2 }, null);
		ColorModel colorModel = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), alpha, false,
				Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE);
		return new BufferedImage(colorModel, raster, false, null);
	}

	public static BufferedImage bytesToRgbImage(byte[] bytes, int width, int height) {
		return bytesToImage(bytes, width, height, false);
	}

	public static BufferedImage bytesToRgbaImage(byte[] bytes, int width, int height) {
		return bytesToImage(bytes, width, height, true);
	}

	/**
	 * Always yields four bytes per pixel; images without alpha report alpha 255 through getRGB.
	 * The shifts reorder getRGB's sRGB ARGB int, so 0x80FF0000 becomes bytes FF, 00, 00, 80.
	 */
	public static byte[] imageToBytes(BufferedImage image) {
		int width = image.getWidth();
		int height = image.getHeight();
		byte[] bytes = new byte[width * height * 4];
		int j = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int rgba = image.getRGB(x, y);
				bytes[j++] = (byte)((rgba >> 16) & 0xff);
				bytes[j++] = (byte)((rgba >> 8) & 0xff);
				bytes[j++] = (byte)(rgba & 0xff);
				bytes[j++] = (byte)((rgba >> 24) & 0xff);
			}
		}
		return bytes;
	}

	/**
	 * Edits an RGBA array in place; it needs at least width * height * 4 bytes. Only the RGB of
	 * pixels with alpha 0 changes, to the alpha-weighted mean of their 3x3 neighbours with alpha
	 * above 0. Changed pixels keep alpha 0, so they never feed later ones and the scan order does
	 * not matter.
	 */
	public static void fillTransparentEdges(byte[] bytes, int width, int height) {
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int index = y * width + x;
				int a = bytes[index * 4 + 3] & 0xff;
				if (a == 0) {
					int r = bytes[index * 4 + 0] & 0xff;
					int g = bytes[index * 4 + 1] & 0xff;
					int b = bytes[index * 4 + 2] & 0xff;
					int totalAlpha = 0;
					int rMultiplier = 0;
					int gMultiplier = 0;
					int bMultiplier = 0;
					for (int ky = -1; ky <= 1; ky++) {
						for (int kx = -1; kx <= 1; kx++) {
							int u = x + ky;
							int v = y + kx;
							if (u >= 0 && u < width && v >= 0 && v < height) {
								int uvIndex = v * width + u;
								int alpha = bytes[uvIndex * 4 + 3] & 0xff;
								if (alpha > 0) {
									totalAlpha += alpha;
									rMultiplier += (bytes[uvIndex * 4 + 0] & 0xff) * alpha;
									gMultiplier += (bytes[uvIndex * 4 + 1] & 0xff) * alpha;
									bMultiplier += (bytes[uvIndex * 4 + 2] & 0xff) * alpha;
								}
							}
						}
					}
					// With no visible neighbour the pixel stays as it was. For example, neighbours
					// (200,0,0) at alpha 255 and (0,0,100) at alpha 85 total 340, giving red
					// 200*255/340 = 150 and blue 100*85/340 = 25.
					if (totalAlpha > 0) {
						int a2 = Math.round((float)rMultiplier / totalAlpha);
						int a3 = Math.round((float)gMultiplier / totalAlpha);
						int a4 = Math.round((float)bMultiplier / totalAlpha);

						if (r != a2 || g != a3 || b != a4) {
							bytes[index * 4 + 0] = (byte)a2;
							bytes[index * 4 + 1] = (byte)a3;
							bytes[index * 4 + 2] = (byte)a4;
						}
					}
				}
			}
		}
	}

	/**
	 * Fits the image centred in a transparent width x height canvas, keeping its aspect ratio.
	 * Scale is capped at 1, so the image is never enlarged. For example, 200x100 into 50x50 gives
	 * scale 0.25, drawn 50x25 over rows 12 to 37.
	 */
	public static BufferedImage scaleImage(BufferedImage image, int width, int height) {
		BufferedImage dst = ImageUtils.createImage(width, height, true);
		float scale = Math.min(1, Math.min(dst.getWidth() / (float)image.getWidth(), dst.getHeight() /
				(float)image.getHeight()));
		int dw = Math.round(scale * image.getWidth());
		int dh = Math.round(scale * image.getHeight());
		Graphics2D g2 = dst.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		int dx1 = (dst.getWidth() - dw) / 2;
		int dx2 = dx1 + dw;
		int dy1 = (dst.getHeight() - dh) / 2;
		int dy2 = dy1 + dh;
		g2.drawImage(image, dx1, dy1, dx2, dy2, 0, 0, image.getWidth(), image.getHeight(), null);
		g2.dispose();
		return dst;
	}

	/**
	 * Builds a 640x480 scrollable window, centred on screen, with Escape bound to EscapeKeyAction.
	 * Any exception is logged, not thrown.
	 */
	public static void showInWindow(Image image, String name) {
		try {
			final JFrame frame = new JFrame();
			frame.setTitle(name);
			frame.addWindowListener(new DisposeOnCloseListener(frame));
			EscapeKeyAction escapeAction = new EscapeKeyAction(frame);
			KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			frame.getRootPane().registerKeyboardAction(escapeAction, escape,
					JComponent.WHEN_IN_FOCUSED_WINDOW);
			ImagePanel imagePanel = new ImagePanel(image);
			frame.add(new JScrollPane(imagePanel), BorderLayout.CENTER);
			Dimension size = new Dimension(640, 480);
			frame.setPreferredSize(size);
			frame.pack();
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		} catch (Exception ex) {
			log.error(ex, ex);
		}
	}
}
